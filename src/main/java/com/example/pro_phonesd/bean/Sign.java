package com.example.pro_phonesd.bean;

/*
 * 签名
 */
public class Sign {
}
