/*
 * Binds a list of string-keyed maps to timeline rows, putting the "year" value in the time view,
 * the "month" value in the result view and the "title" value in the advice view. Rows are recycled
 * through a ViewHolder stored in the view's tag. A title that is a review-rejection notice holding
 * an HTML anchor is replaced by a fixed notice that includes the anchor's href. For such a title,
 * a row click starts WebBorrowActivity with type "four" and the anchor text as "url". The
 * contents, built and inflater fields are scratch state that getView overwrites.
 */
package com.example.pro_phonesd.ui.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.pro_phonesd.R;
import com.example.pro_phonesd.ui.activity.WebBorrowActivity;

import java.util.List;
import java.util.Map;

public class TimelineAdapter extends BaseAdapter {

    String contents="";
    private Context context;                    // 运行上下文
    private List<Map<String, Object>> list;         // 信息集合
    private LayoutInflater inflater;             // 视图容器
     /**
      * Holds the anchor's opening tag while the href is cut from the title.
      */
     String built;

    /**
     * The list is kept by reference, and each element must be a map carrying year, month and title
     * entries.
     */
    public TimelineAdapter(Context context, List<Map<String, Object>> list)
    {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position as an Integer, not the map, so callers cannot reach row data
        // through getItem.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        if (convertView == null)
        {
            // The inflater comes from the parent's context, while click intents use the
            // constructor's context.
            inflater = LayoutInflater.from(parent.getContext());
            // A null parent means the parent does not apply the root's layout attributes from
            // item_timeline.
            convertView = inflater.inflate(R.layout.item_timeline, null);
            viewHolder = new ViewHolder();
            viewHolder.time = (TextView)convertView.findViewById(R.id.tv_time);
            viewHolder.result = (TextView) convertView.findViewById(R.id.title_result);
            viewHolder.advice = (TextView) convertView.findViewById(R.id.text_2);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        list.get(position).get("year").toString();
        list.get(position).get("month").toString();
        list.get(position).get("title").toString();

              // Each map needs non-null "year", "month" and "title" values, or the toString calls
              // throw a NullPointerException.
              contents=list.get(position).get("title").toString();

            viewHolder.time.setText(list.get(position).get("year").toString());
            viewHolder.result.setText(list.get(position).get("month").toString());

            // Only titles that contain the rejection phrase and a linked anchor are rewritten and
            // made clickable. Other titles are shown as they are, and a reused row drops its click.
            convertView.setOnClickListener(null);
            if(list.get(position).get("title").toString().contains("审核暂未通过")
                    && list.get(position).get("title").toString().contains("</a>")){
                // A title containing "https" always takes this branch, since it also contains
                // "http".
                if(list.get(position).get("title").toString().contains("https")){
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The URL opened is the anchor text, from just after ">" to "</a>".
                            String url = list.get(position).get("title").toString().substring(list.get(position).get("title").toString().indexOf(">https") + 1, list.get(position).get("title").toString().indexOf("</a>"));
                            Intent intent = new Intent(context, WebBorrowActivity.class);
                            intent.putExtra("type", "four");
                            intent.putExtra("url", url);
                            context.startActivity(intent);
                        }
                    });
                    System.out.println("contentss=====wwwwwwwwwwwwww============"+contents);
                    built=contents.substring(contents.indexOf("<a"),contents.indexOf(">http")+1);
                    System.out.println("sssssssssssssss"+built);
                    contents=built.substring(built.indexOf("http"),built.indexOf(">")-1);
                    System.out.println("ssssssssss囯囯囯囯囯sssss"+contents);
                    contents="您好，您的审核暂未通过，但您可以申请我们合作方的极速贷款产品 "+contents+"后续我们可能会开放更多的借款业务；请您持续关注我们的app；谢谢";
                }else if(list.get(position).get("title").toString().contains("http")){
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String url = list.get(position).get("title").toString().substring(list.get(position).get("title").toString().indexOf(">http") + 1, list.get(position).get("title").toString().indexOf("</a>"));
                            Intent intent = new Intent(context, WebBorrowActivity.class);
                            intent.putExtra("type", "four");
                            intent.putExtra("url", url);
                            context.startActivity(intent);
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
            // The advice view shows the raw title unless it was rewritten above, so reused rows
            // always get fresh text.
            viewHolder.advice.setText(contents);

        return convertView;
    }

    /**
     * Static, since it only holds the three TextViews looked up once per inflated row.
     */
    static class ViewHolder     // 声明组件
    {
        public TextView time;
        public TextView result;
        public TextView advice;
    }

}
