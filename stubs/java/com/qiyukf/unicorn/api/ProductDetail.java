package com.qiyukf.unicorn.api;

/**
 * Stand-in for the customer-service SDK's product detail, which the app only passes on.
 */
public class ProductDetail {
}
