/*
 * Lists WeChat official-account tasks as rows with an icon, a title and a reward converted from
 * hundredths, and opens a dialog of follow steps when a row is tapped. The adapter owns its list,
 * which setdata refills. A tap goes from the holder's itemView listener to the callback set in
 * onBindViewHolder, then through showdown to dialog. In the dialog, two copy buttons put a value
 * on the clipboard, and 800 ms later WeChatshare launches WeChat and cancels the dialog held in
 * builder, or shows a toast if WeChat is absent.
 */
package com.galvono.taskbear.adapter;

import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvono.taskbear.R;
import com.galvono.taskbear.application.TaskBearBaseActivity;
import com.galvono.taskbear.model.weChatAttentionModel;
import com.galvono.taskbear.utils.AppUtils;
import com.galvono.taskbear.utils.ShowToast;
import com.galvono.taskbear.utils.StringUtils;
import com.galvono.taskbear.utils.SystemShareUtils;
import com.galvono.taskbear.utils.ThreeThimagLoading;
import com.galvono.taskbear.utils.UIHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 微信关注的
 */
public class weChatAttentionAdapter extends RecyclerView.Adapter<weChatAttentionAdapter.MyViewHolder> {
    /**
     * Used as the inflater context, the dialog owner, the clipboard context and the app launcher
     * for every action here.
     */
    private TaskBearBaseActivity activity = null;
    /**
     * Owned by the adapter and changed only in setdata, so no caller's list is ever kept.
     */
    private List<weChatAttentionModel> list = new ArrayList<>();
    /**
     * Holds the most recently built dialog so the delayed WeChatshare call can close it; each tap
     * replaces it with a new one.
     */
    private Dialog builder = null;

    public weChatAttentionAdapter(TaskBearBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.itmes_channel, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Any int is divisible by 1, so the condition holds on every bind and item_channel_right
        // is made visible for all rows.
        if (position % 3 == 0 || position % 2 == 0 || position % 1 == 0) {
            holder.getView_right().setVisibility(View.VISIBLE);
        }
        final weChatAttentionModel weChatAttentionModel = list.get(position);
        holder.getImage_flag().setVisibility(View.GONE);
        ThreeThimagLoading.display(weChatAttentionModel.getIcon(), holder.getImage_icon(),
                ThreeThimagLoading.getOptions(R.mipmap.default_app));
        holder.getText_name().setText(weChatAttentionModel.getTitle());
        // The reward is treated as hundredths: 250 becomes 2.5, which #0.00 prints as 2.50 with no
        // currency suffix.
        double price = weChatAttentionModel.getReward() / 100.0;
        holder.getText_pay().setText("" + new DecimalFormat("#0.00").format(price));
        // A new listener is set on each bind, replacing the one from the row's previous item, so a
        // recycled holder opens the dialog for the model it now shows; the position argument is
        // ignored in favour of the captured model.
        holder.setOnItemClickListener(new MyOnItemClickListener() {
            @Override
            public void OnItemClickListener(View v, int position) {
                // Avoids showing a dialog tied to an activity that is closing.
                if (!activity.isFinishing()) {
                    showdown(weChatAttentionModel);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setdata(List<weChatAttentionModel> wechatlist) {
        // Clears first and then copies, so old items are dropped and later edits to wechatlist
        // don't reach the adapter; null throws from addAll after the list is already cleared.
        list.clear();
        list.addAll(wechatlist);
        notifyDataSetChanged();
    }

    private void showdown(weChatAttentionModel wechatattent) {
        dialog(wechatattent);
    }

    private void dialog(final weChatAttentionModel wechatAttention) {
        // A fresh Dialog is built on every tap; the title feature has to be requested before
        // setContentView, or the window rejects it.
        builder = new Dialog(activity);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        builder.getWindow().setGravity(Gravity.CENTER);
        View mViewFlow = LayoutInflater.from(activity).inflate(R.layout.dialog_wechat, null);
        // MATCH_PARENT params on a root inflated with a null parent let dialog_wechat fill the
        // window, whose background was made transparent above.
        ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mViewFlow.setLayoutParams(lParams);
        builder.setContentView(mViewFlow);
        ImageView wechat_icon = mViewFlow.findViewById(R.id.wechat_icon);
        ThreeThimagLoading.display(wechatAttention.getIcon(), wechat_icon,
                ThreeThimagLoading.getOptions(R.mipmap.default_app));

        TextView tv_name = mViewFlow.findViewById(R.id.tv_name);
        tv_name.setText(wechatAttention.getTitle());

        TextView tv_decs = mViewFlow.findViewById(R.id.tv_decs);
        tv_decs.setText(wechatAttention.getDesc());

        TextView dialog_wechat_name_num = mViewFlow.findViewById(R.id.dialog_wechat_name_num);
        // Each step line quotes a value and passes that same value to highlight with red_58color;
        // appending "" turns a non-String or null value into text.
        String name_num = "1、复制微信公众号“" + wechatAttention.getWechat() + "”";
        dialog_wechat_name_num.setText(StringUtils.getInstant(activity).highlight(ContextCompat.getColor(activity, R.color.red_58color), name_num, wechatAttention.getWechat() + "", null));

        TextView dialog_wechat_name = mViewFlow.findViewById(R.id.dialog_wechat_name);
        String name = "2、关注公众号“" + wechatAttention.getTitle() + "”";
        dialog_wechat_name.setText(StringUtils.getInstant(activity).highlight(ContextCompat.getColor(activity, R.color.red_58color), name, wechatAttention.getTitle() + "", null));

        TextView dialog_wechat_num = mViewFlow.findViewById(R.id.dialog_wechat_num);
        String num = "3、发送邀请码“" + wechatAttention.getId() + "”";
        dialog_wechat_num.setText(StringUtils.getInstant(activity).highlight(ContextCompat.getColor(activity, R.color.red_58color), num, wechatAttention.getId() + "", null));

        // tv_copy_code copies the account's WeChat name and tv_copy_name copies the id; both then
        // wait 800 ms on the UI handler before calling WeChatshare.
        mViewFlow.findViewById(R.id.tv_copy_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtils.copy(wechatAttention.getWechat(), activity);
                UIHandler.get().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WeChatshare();
                    }
                }, 800);
            }
        });

        mViewFlow.findViewById(R.id.tv_copy_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtils.copy(wechatAttention.getId() + "", activity);
                UIHandler.get().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WeChatshare();
                    }
                }, 800);
            }
        });


        mViewFlow.findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancel();
            }
        });
        builder.show();
    }


    private TextView newTextView(String info, int color, int type) {
        TextView textView = new TextView(activity);
        textView.setText(info);
        textView.setTextColor(ContextCompat.getColor(activity, color));
        textView.setTextSize(14);
        if (type == 1) {
            textView.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.shap_wechat));
        }
        return textView;
    }

    /**
     * Launches WeChat by the package name in SystemShareUtils when it is installed, then closes
     * the current dialog; otherwise the dialog stays open and a toast asks the user to check the
     * install.
     */
    private void WeChatshare() {
        if (AppUtils.checkLocalAppExistOrNot(activity, SystemShareUtils.WeChatPkg)) {
            AppUtils.startActivityByPackageName(activity, SystemShareUtils.WeChatPkg);
            if (builder != null) builder.cancel();
        } else {
            ShowToast.show("请检查是否安装微信");
        }
    }


    /**
     * Static, so it holds no reference to the adapter; the click listener set in the constructor
     * reads onItemClickListener at click time and so uses the callback from the latest bind.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image_flag;
        TextView text_name;
        TextView text_pay;
        ImageView image_icon;
        View view_right;
        MyOnItemClickListener onItemClickListener;


        MyViewHolder(View itemView) {
            super(itemView);
            image_flag = itemView.findViewById(R.id.image_flag);
            text_name = itemView.findViewById(R.id.text_name);
            text_pay = itemView.findViewById(R.id.text_pay);
            view_right = itemView.findViewById(R.id.item_channel_right);
            image_icon = itemView.findViewById(R.id.image_icon);
            if (itemView != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            // getAdapterPosition can return NO_POSITION (-1) while the row is
                            // being removed or before layout; the callback set in onBindViewHolder
                            // ignores this argument.
                            onItemClickListener.OnItemClickListener(v, getAdapterPosition());

                        }
                    }
                });
            }
        }

        ImageView getImage_flag() {
            return image_flag;
        }

        TextView getText_name() {
            return text_name;
        }

        TextView getText_pay() {
            return text_pay;
        }

        ImageView getImage_icon() {
            return image_icon;
        }

        public View getView_right() {
            return view_right;
        }

        void setOnItemClickListener(MyOnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    public interface MyOnItemClickListener {
        void OnItemClickListener(View view, int postion);
    }
}
