/*
 * Lists withdrawal records, one row per record with a title, a time and a status button.
 * onBindViewHolder builds the title from the payout type and amount, with the amount highlighted.
 * It then styles the button from the integer status, and only the rejected status gets an icon, a
 * red frame and a click that shows the failure cause. The list starts empty and is filled only
 * through setdata, which replaces its contents and refreshes all rows.
 */
package com.galvono.taskbear.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvono.taskbear.R;
import com.galvono.taskbear.dialog.FailReasonDialog;
import com.galvono.taskbear.model.PresentRecordModel;
import com.galvono.taskbear.utils.StringUtils;
import com.galvono.taskbear.utils.TimeTools;

import java.util.ArrayList;
import java.util.List;

public class PresentRecordAdapter extends RecyclerView.Adapter<PresentRecordAdapter.MyViewHolder> {

    /**
     * Used for inflation, colors, drawables and the fail-reason dialog.
     */
    private Context activity;
    private List<PresentRecordModel.JrecordBean> list = new ArrayList<>();


    public PresentRecordAdapter(Context activity) {
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.itmes_presentrecor, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


        final PresentRecordModel.JrecordBean jrecordBean = list.get(position);
        // Type codes "1" to "3" pick a named withdrawal kind, and any other code keeps the generic
        // 提现 label. A null type throws NullPointerException at equals.
        String type = "提现";
        if (jrecordBean.getType().equals("1")) {
            type = "支付宝提现";
        } else if (jrecordBean.getType().equals("2")) {
            type = "Q币提现";
        } else if (jrecordBean.getType().equals("3")) {
            type = "手机话费提现";
        }
        // With type "1" and money "50" the text is 支付宝提现50元, and "50" is the part passed to
        // highlight with the red_58color color.
        String text = type + jrecordBean.getMoney() + "元";
        SpannableString title = StringUtils.getInstant(activity).highlight(activity.getResources().getColor(R.color.red_58color), text, jrecordBean.getMoney(), null);
        holder.getText_name().setText(title);


        holder.getText_time().setText(TimeTools.getTimeToString(jrecordBean.getTime()));

        final Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.selector_red_frame_b);
        Drawable drawableleft = ContextCompat.getDrawable(activity, R.mipmap.icon_present_fail);

        // Status 0 is pending, 1 done, 2 rejected; other values leave the button as a recycled
        // holder left it. The fail icon and the click set for status 2 are cleared first, so a
        // recycled button does not keep them.
        holder.getBut_stauts().setCompoundDrawables(null, null, null, null);
        holder.getBut_stauts().setOnClickListener(null);
        if (jrecordBean.getStatus() == 0) {   //审核中
            holder.getBut_stauts().setText("审核中");
            holder.getBut_stauts().setTextColor(ContextCompat.getColor(activity, R.color.text_present));
            holder.getBut_stauts().setBackgroundDrawable(null);
        } else if (jrecordBean.getStatus() == 1) {   //已完成
            holder.getBut_stauts().setText("已完成");
            holder.getBut_stauts().setTextColor(ContextCompat.getColor(activity, R.color.text_c9));
            holder.getBut_stauts().setBackgroundDrawable(null);
        } else if (jrecordBean.getStatus() == 2) {   // 未通过

            // Bounds are set first because setCompoundDrawables draws with them; without bounds
            // the icon would have zero size.
            drawableleft.setBounds(0, 0, drawableleft.getMinimumWidth(), drawableleft.getMinimumHeight());
            holder.getBut_stauts().setCompoundDrawables(drawableleft, null, null, null);
            holder.getBut_stauts().setBackgroundDrawable(drawable);
            holder.getBut_stauts().setText("未通过");
            holder.getBut_stauts().setTextColor(ContextCompat.getColorStateList(activity, R.color.red_58color));


            // Only the status button takes this click, not the whole row. The failure cause is
            // read when each dialog is built.
            holder.getBut_stauts().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FailReasonDialog reasonDialog = new FailReasonDialog(activity,jrecordBean.getFailurecause());
                    reasonDialog.show();
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the contents in place. Passing the adapter's own list would leave it empty, because
     * clear runs first.
     */
    public void setdata(List<PresentRecordModel.JrecordBean> data) {
        this.list.clear();
        this.list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Finds the three views once per holder, so binds only use the getters.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView text_name;
        private TextView text_time;
        private TextView but_stauts;


        public MyViewHolder(View itemView) {
            super(itemView);

            text_name = itemView.findViewById(R.id.text_name);
            text_time = itemView.findViewById(R.id.text_time);
            but_stauts = itemView.findViewById(R.id.but_stauts);
        }

        public TextView getBut_stauts() {
            return but_stauts;
        }

        public TextView getText_name() {
            return text_name;
        }

        public TextView getText_time() {
            return text_time;
        }
    }
}
