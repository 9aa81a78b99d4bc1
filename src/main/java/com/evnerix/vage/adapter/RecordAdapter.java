/*
 * Shows a list of received orders. Each row has the customer's avatar, a service type icon, the
 * start time, duration, price and place, plus a status label whose text, color and buttons depend
 * on the order's status code. Accepting a pending order (status 10) opens a confirmation popup;
 * its accept button sends a request and, on success, sets that item's status to 30 and refreshes
 * the list. One popup and one set of id fields are shared by all rows, so each click copies its
 * row's ids into those fields first, and the request reads them later. Other taps open the cancel,
 * appraise, profile and order detail screens with the row's ids as extras.
 */
package com.evnerix.vage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnerix.vage.R;
import com.evnerix.vage.activity.message.ReceiveOrderActivity;
import com.evnerix.vage.activity.my.AppraiseActivity;
import com.evnerix.vage.activity.my.GodCancelOrderActivity;
import com.evnerix.vage.activity.publish.PlayerInfoActivity;
import com.evnerix.vage.bean.AttentionBean;
import com.evnerix.vage.bean.RecordBean;
import com.evnerix.vage.config.AppConstants;
import com.evnerix.vage.util.DateUtils;
import com.evnerix.vage.util.OkHttpUtils;
import com.evnerix.vage.util.ToastUtil;

import java.util.List;

public class RecordAdapter extends BaseAdapter implements View.OnClickListener {


    /**
     * Cast to Activity for window dimming, runOnUiThread and the HTTP call, so the adapter must be
     * created with an Activity.
     */
    private Context context;

    private List<RecordBean.InfoBean.ListBean> items;
    /**
     * The row whose accept button was tapped last. The success callback sets the status on this
     * object, which is why the refreshed list shows the change.
     */
    private RecordBean.InfoBean.ListBean selectedItem;
    /**
     * Created on the first accept tap and reused after that, so its buttons stay bound to this
     * adapter for its whole life.
     */
    private PopupWindow popup;

    private TextView tv_refuse, tv_receive;
    /**
     * The decor view of the activity window. It is set in createReceivePopup and used as the
     * anchor for showAtLocation.
     */
    private View view;
    /**
     * Ids of the row acted on last; accept, reject and detail clicks overwrite them, and
     * sendReceiveRequest reads them to build its query.
     */
    private int userId, tag, proId, indentId;
    /**
     * Read once in the constructor from the private preferences file tt, so a key saved later is
     * not seen by this adapter.
     */
    private String token;
    private SharedPreferences prefs;

    private final int orderTypeDefault = 1;
    /**
     * Sent as the orderType extra to the detail screen; nothing in this class changes it from 0.
     */
    private int orderType = 0;
    /**
     * These values are overwritten by every getView call, so they hold the row bound last rather
     * than the row a click belongs to.
     */
    private int status;
    private int serverType;
    private double price;

    public RecordAdapter(Context context, List<RecordBean.InfoBean.ListBean> beans) {
        this.context = context;
        items = beans;
        prefs = context.getSharedPreferences("tt", Context.MODE_PRIVATE);
        token = prefs.getString("key", "");
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Row views are recycled through the holder in the tag. Each status branch must therefore
        // set every view's visibility, text and listener, or the row keeps what it showed for an
        // earlier order.
        RecordHolder holder;
        if (convertView == null) {
            holder = new RecordHolder();

            convertView = View.inflate(context, R.layout.adapter_record_item, null);//条目布局

            holder.orderView = (TextView) convertView.findViewById(R.id.tv_order);//订单状态
            holder.headView = (ImageView) convertView.findViewById(R.id.iv_billset_head);//头像
            holder.acceptView = (TextView) convertView.findViewById(R.id.tv_accept);//确认订单 评价
            holder.hoursView = (TextView) convertView.findViewById(R.id.tv_hours);//服务时间 11.59
            holder.hourView = (TextView) convertView.findViewById(R.id.tv_hour);//服务时常 3小时
            holder.commentView = (TextView) convertView.findViewById(R.id.tv_comment);//拒绝接单
            holder.voiceView = (ImageView) convertView.findViewById(R.id.iv_voice);//服务类型
            holder.payLabel = (TextView) convertView.findViewById(R.id.recerive_pay);//费用 到账
            holder.priceView = (TextView) convertView.findViewById(R.id.receive_price);//多少钱
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.receive_ratingbar);//评论星星
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.order_item_rl);//item的布局
            holder.statusLayout = (RelativeLayout) convertView.findViewById(R.id.rl_status_change);//费用布局
            holder.placeView = (TextView) convertView.findViewById(R.id.tv_place);// 地址

            convertView.setTag(holder);

        } else {
            holder = (RecordHolder) convertView.getTag();
        }

       // status and price are shared fields, so the click handlers below re-read
       // items.get(position) instead of relying on them.
       status = items.get(position).getStatus();
        price = items.get(position).getTotalPrice();

        // The default icon shows while the avatar loads and stays if the load fails.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_icon)
                .placeholder(R.mipmap.default_icon);

        Glide.with(context.getApplicationContext()).load(items.get(position).getHeadIcon()).apply(options).into(holder.headView);

        int drawable;
        // The icon name is orderbig plus the server type; for example, type 2 looks up orderbig2,
        // and Glide loads the resulting resource id.
        drawable = AppConstants.getMipmapId("orderbig" + items.get(position).getServerType());
        Glide.with(context.getApplicationContext()).load(drawable).into(holder.voiceView);
        holder.hoursView.setText("" + DateUtils.formatStartTime(items.get(position).getStartTime()));
        // The duration is the raw time value followed by the unit AppConstants gives for this
        // service type, with no space between them.
        holder.hourView.setText(items.get(position).getTime() + AppConstants.getTimeUnit(items.get(position).getServerType()));
        // The stars are hidden for every status except completed (200), which shows them with the
        // order's score.
        holder.ratingBar.setNumStars(5);
        holder.ratingBar.setVisibility(View.GONE);

        // Consuming every touch makes the bar display-only, so the user cannot change the rating
        // shown.
        holder.ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        holder.priceView.setText(price + "元");
        serverType = items.get(position).getServerType();

        // The place is hidden for service types whose price is adjustable and shown for all
        // others.
        holder.placeView.setVisibility(AppConstants.isPriceAdjustable(serverType)? View.GONE : View.VISIBLE);
        holder.placeView.setText(items.get((position)).getPlace());


        // Status 10 offers accept and reject, 150 offers appraise, 200 shows stars, and 21, 22, 23
        // and 61 hide the fee area. A code not listed leaves the status views as the recycled row
        // had them.
        switch (status) {
            //10 待确认
            case 10:

                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.acceptView.setVisibility(View.VISIBLE);
                holder.commentView.setVisibility(View.VISIBLE);

                holder.acceptView.setText("确认订单");
                holder.commentView.setText("拒绝接单");
                holder.orderView.setText("待确认");
                holder.orderView.setTextColor(context.getResources().getColor(R.color.applypayback_noselect));
                holder.payLabel.setText("费用： ");
                holder.priceView.setText(price + "元");

                // Copies this row's item and ids into the shared fields before showing the popup,
                // because the popup's buttons have no position and sendReceiveRequest reads these
                // fields.
                holder.acceptView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedItem = items.get(position);
                        userId = items.get(position).getUserId();
                        tag = items.get(position).getTag();
                        proId = items.get(position).getProid();
                        indentId = items.get(position).getIndentid();

                        // Built lazily on the first tap, because it needs the Activity window's
                        // decor view as its anchor.
                        if(popup == null){
                            popup = createReceivePopup();
                        }
                        if(popup != null && !popup.isShowing()){
                            popup.showAtLocation(view, Gravity.CENTER, 0, 0);

                            //添加pop窗口关闭事件
                            WindowManager.LayoutParams params = ((Activity)context).getWindow().getAttributes();
                            // Halves the window's opacity while the popup is open; the dismiss
                            // listener set just below puts alpha back to 1.
                            params.alpha = 0.5f;
                            ((Activity)context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            ((Activity)context).getWindow().setAttributes(params);
                            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {

                                    WindowManager.LayoutParams params = ((Activity)context).getWindow().getAttributes();
                                    // Both dimAmount and alpha are reset on dismiss, so the window
                                    // looks normal however the popup was closed.
                                    params.dimAmount = 1f;
                                    ((Activity)context).getWindow().setAttributes(params);
                                    params.alpha = 1f;
                                    ((Activity)context).getWindow().setAttributes(params);
                                }
                            });
                        }
                    }
                });
                // Reject skips the popup and opens the cancel screen with the row's ids; the
                // popup's own refuse button only closes it.
                holder.commentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userId = items.get(position).getUserId();
                        tag = items.get(position).getTag();
                        proId = items.get(position).getProid();
                        indentId = items.get(position).getIndentid();

                        Intent intent = new Intent(context,GodCancelOrderActivity.class);
                        intent.putExtra("tag",tag);
                        intent.putExtra("userId",userId);
                        intent.putExtra("indentid",indentId);
                        intent.putExtra("proid",proId);
                        context.startActivity(intent);

                    }
                });


                break;

            //21 已拒绝
            case 21:
                holder.acceptView.setVisibility(View.GONE);
                holder.commentView.setVisibility(View.GONE);

                holder.orderView.setText("已拒绝");
                holder.orderView.setTextColor(context.getResources().getColor(R.color.checkboxnormal));
                // Closed orders hide the whole fee layout, so no price shows for them.
                holder.statusLayout.setVisibility(View.GONE);
                break;
            //22 已取消
            case 22:

                holder.acceptView.setVisibility(View.GONE);
                holder.commentView.setVisibility(View.GONE);

                holder.orderView.setText("已取消");
                holder.orderView.setTextColor(context.getResources().getColor(R.color.checkboxnormal));
                holder.statusLayout.setVisibility(View.GONE);
                break;
            //23 已过期
            case 23:
                holder.acceptView.setVisibility(View.GONE);
                holder.commentView.setVisibility(View.GONE);

                holder.orderView.setText("已过期");
                holder.orderView.setTextColor(context.getResources().getColor(R.color.checkboxnormal));
                holder.statusLayout.setVisibility(View.GONE);

                break;
            //30 待服务
            case 30:
                // Cases 30, 40, 60 and 70 keep the fee visible with no action buttons; only the
                // label text and the status wording differ.
                holder.statusLayout.setVisibility(View.VISIBLE);

                holder.acceptView.setVisibility(View.GONE);
                holder.commentView.setVisibility(View.GONE);


                holder.orderView.setText("待服务");
                holder.orderView.setTextColor(context.getResources().getColor(R.color.applypayback_noselect));
                holder.payLabel.setText("费用: ");
                holder.priceView.setText(price + "元");


                break;
            //40 服务中
            case 40:
                holder.statusLayout.setVisibility(View.VISIBLE);

                holder.acceptView.setVisibility(View.GONE);
                holder.commentView.setVisibility(View.GONE);

                holder.orderView.setText("服务中");
                holder.orderView.setTextColor(context.getResources().getColor(R.color.applypayback_noselect));
                holder.payLabel.setText("费用:  ");
                holder.priceView.setText(price + "元");

                break;
            //60 申请退款中
            case 60:
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.acceptView.setVisibility(View.GONE);
                holder.commentView.setVisibility(View.GONE);

                holder.orderView.setText("申请退款中");
                holder.orderView.setTextColor(context.getResources().getColor(R.color.applypayback_noselect));
                holder.payLabel.setText("费用:  ");
                holder.priceView.setText(price + "元");

                break;
            //61 已退款
            case 61:
                holder.acceptView.setVisibility(View.GONE);
                holder.commentView.setVisibility(View.GONE);

                holder.orderView.setText("已退款");
                holder.orderView.setTextColor(context.getResources().getColor(R.color.checkboxnormal));
                holder.statusLayout.setVisibility(View.GONE);

                break;
            //70 申诉中
            case 70:
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.acceptView.setVisibility(View.GONE);
                holder.commentView.setVisibility(View.GONE);

                holder.orderView.setText("申诉中");
                holder.orderView.setTextColor(context.getResources().getColor(R.color.applypayback_noselect));
                holder.payLabel.setText("费用:  ");
                holder.priceView.setText(price + "元");
                break;
            //150 待评价
            case 150:

                // The accept button is reused here to rate the user, and its listener is replaced,
                // so a recycled row that came from status 10 no longer opens the popup.
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.commentView.setVisibility(View.GONE);
                holder.acceptView.setVisibility(View.VISIBLE);
                holder.acceptView.setText("评价用户");
                holder.orderView.setText("待评价");
                holder.orderView.setTextColor(context.getResources().getColor(R.color.applypayback_noselect));
                holder.payLabel.setText("已到账: ");
                holder.priceView.setText(price + "元");

                holder.acceptView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes tagType 1 to the appraise screen together with the row's tag,
                        // order id, user id, nickname and avatar.
                        startAppraise( AppraiseActivity.class,1,items.get(position).getTag(),items.get(position).getIndentid(), items.get(position).getUserId(), items.get(position).getNickName(), items.get(position).getHeadIcon());
                    }
                });

                break;
            //200 已完成
            case 200:

                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.acceptView.setVisibility(View.GONE);
                holder.commentView.setVisibility(View.GONE);

                holder.orderView.setText("已完成");
                holder.orderView.setTextColor(context.getResources().getColor(R.color.applypayback_noselect));

                holder.payLabel.setText("已到账: ");
                holder.priceView.setText(price + "元");

                // This color call overrides the one above, so completed orders show the
                // checkboxnormal color.
                holder.orderView.setTextColor(context.getResources().getColor(R.color.checkboxnormal));
                holder.ratingBar.setVisibility(View.VISIBLE);
                holder.ratingBar.setRating(items.get(position).getStar());
                break;

            default:
                break;
        }


        holder.headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //个人资料
                Intent intent = new Intent(context, PlayerInfoActivity.class);
                intent.putExtra("userId", items.get(position).getUserId());
                context.startActivity(intent);
            }
        });

        // The row tap re-reads tag, order id and status from its own item, because the shared
        // fields may hold another row's values.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //订单详情页面跳转
                tag = items.get(position).getTag();
                indentId = items.get(position).getIndentid();
                status = items.get(position).getStatus();

                Intent intent;
                intent = new Intent(context, ReceiveOrderActivity.class);

                intent.putExtra("orderType", orderType);
                intent.putExtra("indentid", indentId);
                intent.putExtra("tag", tag);
                intent.putExtra("status", status);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * 跳转Class对应的Activity.
     *
     * @param cls 跳转到的Activity.
     **/
    public void startActivity(Class<? extends Activity> cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);

    }

    /**
     * 带参数跳转到评价页面
     */
    public void startAppraise(Class<? extends Activity> cls,int tagType,int tag,int indentId,int userId, String userName, String headIcon) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("tag", tag);
        intent.putExtra("tagType", tagType);
        // The appraise screen gets the order id under indentId, while the cancel and detail
        // screens get it under indentid.
        intent.putExtra("indentId", indentId);
        intent.putExtra("userId", userId);
        intent.putExtra("userHead", headIcon);
        intent.putExtra("userName", userName);
        context.startActivity(intent);
    }
    /**
     * 带参数跳转
     */
    public void startActivityWithOrder(Class<? extends Activity> cls, String orderNo, int orderType) {
        Intent intent = new Intent(context, cls);
        // The order number is sent under the orderId key and the order type under type.
        intent.putExtra("orderId", orderNo);
        intent.putExtra("type", orderType);
        context.startActivity(intent);
    }

    /**
     * Created once per inflated row and kept in the row's tag.
     */
    class RecordHolder {
        private TextView orderView, hoursView, hourView, commentView, priceView,placeView;
        private ImageView headView, voiceView;
        private TextView acceptView, payLabel;
        private RatingBar ratingBar;
        private RelativeLayout itemLayout,statusLayout;
    }

    /**
     * 创建接单需要的PopupWindow
     */
    private PopupWindow createReceivePopup() {
        LayoutInflater inflater = LayoutInflater.from(context);

        //加载popupwindow布局
        View contentView = inflater.inflate(R.layout.pop_receive_sure, null);
        //弹窗显示时的父布局
        view = ((Activity) context).getWindow().getDecorView();
        // Sized to its content; setFocusable below makes it take key events once it is shown.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

        //使popupWindow可以响应key事件
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // With the background set above, a touch outside the popup dismisses it, and dismissing
        // also runs the listener that restores the window.
        popupWindow.setOutsideTouchable(true);

        popupWindow.setFocusable(true);

        // The buttons report to this adapter's onClick, which is why the adapter implements
        // OnClickListener.
        bindPopupButtons(contentView);

        return popupWindow;
    }

    /**
     * 设置PopupWindow里面的按钮.
     */

    private void bindPopupButtons(View view) {
        tv_receive = ((TextView) view.findViewById(R.id.tv_receive));
        tv_refuse = ((TextView) view.findViewById(R.id.tv_refuse));
        tv_receive.setOnClickListener(this);
        tv_refuse.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two popup buttons are bound to this listener; accept sends the request and
        // closes the popup at once, without waiting for the reply.
        switch (v.getId()) {
            //接单
            case R.id.tv_receive:
                sendReceiveRequest();
                popup.dismiss();
                break;
            //拒绝订单
            case R.id.tv_refuse:
                popup.dismiss();
                break;
        }

    }
    private void sendReceiveRequest() {

        // status=1 is sent together with the user, tag, proid and indentid values saved by the
        // last accept tap.
        String params = "&status=" + 1 + "&userId=" + userId + "&tag=" + tag + "&proid=" + proId + "&indentid=" + indentId;
        // The key comes first in the query, and the other parameters follow it.
        String url = "https://api.service.example/dataapi/user/indent/up/cancel?key=" + token + params;

        //日志中不输出key
        Log.i("111111:",params);
        // The response is parsed into AttentionBean; when it comes back null, only a network error
        // toast is shown.
        OkHttpUtils.getInstance().getBeanAsyncWithKey(token, (Activity) context, url, AttentionBean.class, new OkHttpUtils.BeanCallback() {
            @Override
            public void getBean(Object obj) {
                AttentionBean result = (AttentionBean) obj;
                if (result == null) {
                    ToastUtil.show(context, "网络异常，请稍后重试");
                    return;
                }
                handleResult(result);
            }

            public void handleResult(final AttentionBean bean) {
                // ret 0 counts as success. Both outcomes are posted to the UI thread, because
                // notifyDataSetChanged and toasts must run there.
                if (bean.getRet() == 0) {

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Marks the accepted order as waiting for service (30) in the list, so
                            // the rebind shows the new status without a reload.
                            selectedItem.setStatus(30);
                            notifyDataSetChanged();
                        }
                    });

                } else {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure, the server's message is shown as it came.
                            ToastUtil.show(context, bean.getMsg());
                        }
                    });
                }
            }
        });


    }
}
