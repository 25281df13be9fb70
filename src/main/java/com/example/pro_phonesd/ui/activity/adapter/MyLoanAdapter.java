/*
 * Binds a list of Loan records to rows, showing each record's creation time and its content text,
 * and reuses inflated rows through a ViewHolder kept in each view's tag. A record whose content is
 * a review-rejection notice holding an HTML anchor is treated differently. Its displayed text
 * becomes a fixed notice with the anchor's href inserted, and a click on the row starts
 * WebBorrowActivity with type "four" and the anchor text as "url". The contents and built fields
 * are scratch state that each getView call overwrites.
 */
package com.example.pro_phonesd.ui.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.pro_phonesd.R;
import com.example.pro_phonesd.bean.Loan;
import com.example.pro_phonesd.ui.activity.WebBorrowActivity;

import java.util.List;

public class MyLoanAdapter extends BaseAdapter {

    /**
     * Text bound to the row currently being built; it holds no value that outlives one getView
     * call.
     */
    String contents="";
    /**
     * Stored as passed, not copied, so the adapter shows whatever the caller's list holds at bind
     * time.
     */
    private List<Loan> list;
    private Context mContext;
    /**
     * Holds the "<a ...>" opening tag cut out of the content while the href is extracted.
     */
    String built;
    public MyLoanAdapter(List<Loan> list, Context mContext){

        this.list=list;
        this.mContext=mContext;
    }

    @Override
    public int getCount() {     //根据 list 的 size 决定item的个数
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids do not follow a record when the list is reordered.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view==null){
            // Inflated with a null parent, so the parent does not apply the item root's layout
            // attributes.
            view= LayoutInflater.from(mContext).inflate(R.layout.item_myloan,null);
            holder=new ViewHolder();
            holder.mImgTitle=view.findViewById(R.id.img_itemmyloan_title);
            holder.mTvContent=view.findViewById(R.id.tv_itemmyloan_content);
            holder.mTvTime=view.findViewById(R.id.tv_itemmyloan_time);
            view.setTag(holder);
        }else {
            holder=(ViewHolder) view.getTag();
        }
        // Starts as the raw content, which is what gets shown unless the rejection-link case below
        // rewrites it.
        contents=list.get(position).getContent().toString();

        holder.mTvTime.setText(list.get(position).getCreate_time());
        // Only rejection messages that contain a linked anchor are rewritten and made clickable.
        // All other content is shown unchanged, and a reused row drops its click.
        view.setOnClickListener(null);
        if(list.get(position).getContent().toString().contains("审核暂未通过")
                && list.get(position).getContent().toString().contains("</a>")){
            // Any content with "https" lands here, because "https" also contains "http"; the else
            // branch only sees plain http links.
            if(list.get(position).getContent().toString().contains("https")){
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the anchor text, not the href: from the character after ">" up to
                        // "</a>".
                        String url = list.get(position).getContent().toString().substring(list.get(position).getContent().toString().indexOf(">https") + 1, list.get(position).getContent().toString().indexOf("</a>"));
                        Intent intent = new Intent(mContext, WebBorrowActivity.class);
                        intent.putExtra("type", "four");
                        intent.putExtra("url", url);
                        mContext.startActivity(intent);

                    }
                });
                System.out.println("contentss=====wwwwwwwwwwwwww============"+contents);
                 built=contents.substring(contents.indexOf("<a"),contents.indexOf(">http")+1);
                System.out.println("sssssssssssssss"+built);
              contents=built.substring(built.indexOf("http"),built.indexOf(">")-1);
                System.out.println("ssssssssss囯囯囯囯囯sssss"+contents);
                contents="您好，您的审核暂未通过，但您可以申请我们合作方的极速贷款产品 "+contents+"后续我们可能会开放更多的借款业务；请您持续关注我们的app；谢谢";
            }else if(list.get(position).getContent().toString().contains("http")){
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = list.get(position).getContent().toString().substring(list.get(position).getContent().toString().indexOf(">http") + 1, list.get(position).getContent().toString().indexOf("</a>"));
                        Intent intent = new Intent(mContext, WebBorrowActivity.class);
                        intent.putExtra("type", "four");
                        intent.putExtra("url", url);
                        mContext.startActivity(intent);

                    }
                });
                System.out.println("contentss=====wwwwwwwwwwwwww============"+contents);
                built=contents.substring(contents.indexOf("<a"),contents.indexOf(">http")+1);
                System.out.println("sssssssssssssss"+built);
                contents=built.substring(built.indexOf("http"),built.indexOf(">")-1);
                System.out.println("ssssssssss囯囯囯囯囯sssss"+contents);
                contents="您好，您的审核暂未通过，但您可以申请我们合作方的极速贷款产品 "+contents+"后续我们可能会开放更多的借款业务；请您持续关注我们的app；谢谢";
            }


        }

            System.out.println("contentss================="+contents);
            // Set on every bind, so a recycled row never keeps text from an earlier record.
            holder.mTvContent.setText(contents);


        return view;
    }

    /**
     * Caches the looked-up child views of one inflated row so that recycled rows skip the lookups.
     */
    class ViewHolder{
        private ImageView mImgIcon,mImgTitle,mImgMode;
        private TextView mTvTime,mTvContent,mTvMode;
    }

}
