/*
 * Binds rows of a comment, gift and reply list. Each row reuses a view holder kept in the row
 * view's tag, loads the avatar with Glide, and switches on the item's type to show either comment
 * text or a gift line with its image. Tapping an avatar opens PlayerInfoActivity with that item's
 * user id as the "userId" extra. The list is held by reference, not copied, so changes the caller
 * makes to it show up on the next bind, and only the last row hides its divider.
 */
package com.evnerix.vage.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnerix.vage.R;
import com.evnerix.vage.activity.publish.PlayerInfoActivity;
import com.evnerix.vage.bean.DetailComentAndGiftBean;
import com.evnerix.vage.util.DateUtils;
import com.evnerix.vage.view.RoundImageView;

import java.util.List;

/**
 * 评论、礼物列表适配器
 */
public class CommentGiftAdapter extends BaseAdapter {
    // 数据源
    private List<DetailComentAndGiftBean.InfoBean.ListBean> comments;
    private Context context;
    /**
     * Written only inside avatar click handlers, so after a click these two fields hold the values
     * of the most recently tapped row.
     */
    private Intent intent;
    private int selectedUserId;

    public CommentGiftAdapter(List<DetailComentAndGiftBean.InfoBean.ListBean> comments, Context context) {
        this.comments = comments;
        this.context = context;
    }

    @Override
    public int getCount() {

        // The list must be non-null, and the count follows whatever the shared list holds at the
        // moment of the call.
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when rows are inserted or removed.
        return i;
    }
    // 加载布局
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        CommentViewHolder holder = null;

        // A recycled view already carries its holder as its tag, so the findViewById lookups run
        // only once per inflated row.
        if (view == null) {

            // Passing the parent with attachToRoot false lets the layout's params resolve against
            // the parent without adding the view to it.
            view = LayoutInflater.from(context).inflate(R.layout.detaillayout_down, viewGroup,false) ;
            holder = new CommentViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (CommentViewHolder) view.getTag();
        }
        // 创建加载图片的配置
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_icon)
                .dontAnimate()
                .error(R.mipmap.default_icon)

                ;
        // 加载网络图片
        Glide.with(context.getApplicationContext()).load(comments.get(position).getHeadIcon()).apply(options).into(holder.avatarView);
        // 点击事件,进入用户详情页面
        holder.avatarView.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                // position is captured as final when the row is bound, so the click reads the row
                // this listener was set for; the next rebind replaces the listener.
                selectedUserId = comments.get(position).getUserId();
                intent  = new Intent(context, PlayerInfoActivity.class);
                intent.putExtra("userId",selectedUserId);
                context.startActivity(intent);
            }
        });
        // 判断身份
        if (comments.get(position).getIsAuthen() == 0) {
            // isAuthen 0 hides the badge and any other value shows it. Both branches set
            // visibility because a recycled row keeps whatever the previous binding left.
            holder.vipIcon.setVisibility(View.GONE);

        } else {
            holder.vipIcon.setVisibility(View.VISIBLE);

        }
        // 昵称
        holder.nickView.setText(comments.get(position).getNickName());
        // 1--评论,2--礼物,3--评论评论
        switch (comments.get(position).getType()){
            // 评论
            case 1:
                // Every case sets both contentView and giftLayout, because a recycled row may last
                // have shown the other kind; a type outside 1 to 3 leaves them as the previous
                // binding set them.
                holder.contentView.setVisibility(View.VISIBLE);
                holder.giftLayout.setVisibility(View.GONE);
                // 显示评论内容
                holder.contentView.setText(comments.get(position).getComment());
                break;
            // 礼物
            case 2:
                holder.contentView.setVisibility(View.GONE);
                // The gift line joins count and unit, so num 3 with unit "朵" reads "送了3朵". The
                // gift image is loaded without options, so it has no placeholder or error image.
                holder.giftLayout.setVisibility(View.VISIBLE);
                // 单位
                String  giftUnits = comments.get(position).getGiftUnits();
                // 数量
                int num  = comments.get(position).getNum();
                // 礼物内容
                holder.detailView.setText("送了"+num+giftUnits);
                // 礼物图片
                Glide.with(context.getApplicationContext()).load(comments.get(position).getGiftUrl()).into(holder.detailImageView);


                break;
            // 回复,评评
            case 3:
                holder.contentView.setVisibility(View.VISIBLE);
                holder.giftLayout.setVisibility(View.GONE);
                // 拼接回复信息
                String content = "回复 "+comments.get(position).getOnNickName()+"："+comments.get(position).getComment();
                // 被回复人昵称的长度
                int lastIndex = comments.get(position).getOnNickName().length();
                // 样式(颜色)
                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                // Span ranges follow the prefix "回复 ", which is 3 characters: 0–3 colours the
                // prefix, 3 to 3+len the nickname, and the rest the colon and comment. For a
                // nickname "Amy" the nickname spans 3–6 and the rest runs from 6 to the end. The
                // nickname must be non-null because its length is read above.
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_foreground))
                        , 0,3  ,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.themeColor))
                        , 3 , lastIndex+3,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_foreground))
                        , 3+lastIndex,  content.length() ,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 显示样式
                holder.contentView.setText(builder);

                break;
        }

        // 评论时间
        holder.timeView.setText(DateUtils.formatCommentTime(comments.get(position).getCreateTime()));
        // 隐藏最后一条评论的分割线
        if(position == comments.size()-1){
            // The else branch is needed because a recycled view may have been the last row earlier
            // and still has its divider hidden.
            holder.dividerView.setVisibility(View.GONE);
        }else{
            holder.dividerView.setVisibility(View.VISIBLE);
        }


        return view;
    }

    class CommentViewHolder {
        RoundImageView avatarView;
        TextView nickView, contentView, timeView,detailView;
        View dividerView;
        ImageView vipIcon,detailImageView;
        // 礼物布局
        LinearLayout giftLayout;

        public CommentViewHolder(View view) {
            avatarView = (RoundImageView) view.findViewById(R.id.iv_comment_head);
            nickView = (TextView) view.findViewById(R.id.tv_comment_nick);
            contentView = (TextView) view.findViewById(R.id.tv_comment_content);
            timeView = (TextView) view.findViewById(R.id.tv_comment_time);
            dividerView = (View) view.findViewById(R.id.appraise_last_line);
            vipIcon = (ImageView) view.findViewById(R.id.iv_add_v);
            detailView = (TextView) view.findViewById(R.id.tv_comment_content_detail);
            detailImageView = (ImageView) view.findViewById(R.id.iv_comment_content_detail);
            giftLayout = (LinearLayout) view.findViewById(R.id.ll_gift);
        }
    }
}
