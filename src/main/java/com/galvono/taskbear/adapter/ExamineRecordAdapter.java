/*
 * Shows a user's task review records in a RecyclerView, one row per record with icon, name,
 * formatted time, a type badge and a status button. onBindViewHolder fills the plain fields, then
 * setType styles the badge from the type code and setState styles the button, reward and row click
 * from the status code. The adapter shares its list with the caller that built it, and setdata
 * swaps the contents in place before a full refresh. Rows are recycled, which is why setState
 * resets the button before applying a status.
 */
package com.galvono.taskbear.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvono.taskbear.R;
import com.galvono.taskbear.dialog.FailReasonDialog;
import com.galvono.taskbear.model.ExamineRecordModle;
import com.galvono.taskbear.ui.ExamineDetailsActivity;
import com.galvono.taskbear.ui.MyAllTaskActivity;
import com.galvono.taskbear.utils.DisplayUtil;
import com.galvono.taskbear.utils.ThreeThimagLoading;
import com.galvono.taskbear.utils.TimeTools;

import java.util.ArrayList;
import java.util.List;

public class ExamineRecordAdapter extends RecyclerView.Adapter<ExamineRecordAdapter.MyViewHolder> {

    /**
     * Serves as the context for inflating rows, loading colors and drawables, starting the details
     * screen and building the fail-reason dialog.
     */
    private MyAllTaskActivity activity;
    /**
     * The constructor replaces this empty list with the caller's list, so both share one instance
     * and setdata's clear and addAll change the caller's list too.
     */
    private List<ExamineRecordModle.ErecordBean> list = new ArrayList<>();


    public ExamineRecordAdapter(MyAllTaskActivity activity, List<ExamineRecordModle.ErecordBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_examine_record, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final ExamineRecordModle.ErecordBean erecordBean = list.get(position);
        // The icon is loaded through ThreeThimagLoading with an options object built from
        // default_app.
        ThreeThimagLoading.display(erecordBean.getAdicon(), holder.getExamine_icon(), ThreeThimagLoading.getOptions(R.mipmap.default_app));

        holder.getExamine_name().setText(erecordBean.getName());
        // getTime must hold a decimal whole number, because Long.parseLong throws
        // NumberFormatException otherwise, for example on "12.5". That would happen before the
        // type and status are set.
        holder.getExamine_number().setText(TimeTools.getTimeToString(Long.parseLong(erecordBean.getTime())));
        // setType touches only the badge, and setState touches only the button, reward and row
        // click, so the two calls do not depend on each other's order.
        setType(holder, erecordBean);
        setState(holder, erecordBean);

    }

    /**
     * Maps type codes "1" to "5" to a badge label and a colored shape background; for example, "3"
     * gives the 电商 label on shape_examine_red. Other codes hit no case and leave the badge as the
     * layout or a recycled row left it. A null type throws NullPointerException, as any switch on
     * a String does.
     */
    private void setType(MyViewHolder holder, ExamineRecordModle.ErecordBean erecordBean) {
        switch (erecordBean.getType()) {
            case "1":
                holder.getExamine_state().setText("注册");
                holder.getExamine_state().setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_examine_blue));
                break;
            case "2":
                holder.getExamine_state().setText("开卡");
                holder.getExamine_state().setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_examine_green));
                break;
            case "3":
                holder.getExamine_state().setText("电商");
                holder.getExamine_state().setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_examine_red));
                break;
            case "4":
                holder.getExamine_state().setText("充值");
                holder.getExamine_state().setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_examine_purple));
                break;
            case "5":
                holder.getExamine_state().setText("其它");
                holder.getExamine_state().setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_examine_yellow));
                break;
        }
    }

    /**
     * Sets the status button and the row click for status codes "0" to "5". Only "0", "1" and "3"
     * set a row click listener. For unknown codes only the resets at the top apply.
     */
    private void setState(MyViewHolder holder, final ExamineRecordModle.ErecordBean erecordBean) {
        // Hidden first so only status "4" shows the reward; a recycled row from a completed record
        // would otherwise keep its amount visible. Likewise the row click is cleared, and the fail
        // icon and paddings of status "3" go back to the layout's.
        holder.getExamine_money().setVisibility(View.GONE);
        holder.getExamine_view().setOnClickListener(null);
        holder.getExamine_button().setCompoundDrawables(null, null, null, null);
        // Baseline button spacing is 4 dp between icon and text, with 10 dp left and right and 3
        // dp top and bottom padding. Statuses "3" and "4" override these values.
        holder.getExamine_button().setCompoundDrawablePadding(DisplayUtil.dip2px(activity, 4));
        holder.getExamine_button().setPadding(DisplayUtil.dip2px(activity, 10), DisplayUtil.dip2px(activity, 3), DisplayUtil.dip2px(activity, 10), DisplayUtil.dip2px(activity, 3));
        // The status must not be null, since a switch on a null String throws
        // NullPointerException.
        switch (erecordBean.getStatus()) {
            case "0":
                holder.getExamine_button().setText("已超时");
                holder.getExamine_button().setTextColor(ContextCompat.getColor(activity, R.color.text_c9));
                holder.getExamine_button().setBackgroundDrawable(null);
                // Timed-out records open the details screen, keyed by the record's adid extra; the
                // listener captures this bind's record.
                holder.getExamine_view().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, ExamineDetailsActivity.class);
                        intent.putExtra("adid", erecordBean.getAdid());
                        activity.startActivity(intent);
                    }
                });
                break;
            case "1":
                holder.getExamine_button().setText("继续任务");
                holder.getExamine_button().setTextColor(ContextCompat.getColor(activity, R.color.seletor_lnk_gray));
                holder.getExamine_button().setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.selector_lnk_frame_c));
                // Same target as status "0"; only the label, color and frame style differ.
                holder.getExamine_view().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, ExamineDetailsActivity.class);
                        intent.putExtra("adid", erecordBean.getAdid());
                        activity.startActivity(intent);
                    }
                });
                break;
            // Under-review records, like expired ones ("5"), get no row click, because the reset
            // above left the listener null.
            case "2":
                holder.getExamine_button().setText("审核中");
                holder.getExamine_button().setTextColor(ContextCompat.getColor(activity, R.color.examine_yellow));
                holder.getExamine_button().setBackgroundDrawable(null);
                break;
            case "3":
                Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.selector_red_frame_b);
                Drawable drawableleft = ContextCompat.getDrawable(activity, R.mipmap.icon_present_fail);
                // setCompoundDrawables draws with the drawable's own bounds, so the icon's bounds
                // are set to its minimum size first. Without them it would be drawn at zero size.
                drawableleft.setBounds(0, 0, drawableleft.getMinimumWidth(), drawableleft.getMinimumHeight());
                holder.getExamine_button().setCompoundDrawables(drawableleft, null, null, null);
                holder.getExamine_button().setBackgroundDrawable(drawable);
                holder.getExamine_button().setText("未通过");
                // A 5 dp left padding and 0 dp right padding, together with the negative 5 dp
                // drawable padding below, pull the icon and text close together inside the red
                // frame.
                holder.getExamine_button().setPadding(DisplayUtil.dip2px(activity, 5), DisplayUtil.dip2px(activity, 5), DisplayUtil.dip2px(activity, 0), DisplayUtil.dip2px(activity, 5));
                holder.getExamine_button().setCompoundDrawablePadding(DisplayUtil.dip2px(activity, -5));
                // Loaded as a ColorStateList, so if red_58color is a selector the text color
                // follows the button's state.
                holder.getExamine_button().setTextColor(ContextCompat.getColorStateList(activity, R.color.red_58color));
                holder.getExamine_view().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new dialog is built on each click from the record's desc field.
                        FailReasonDialog reasonDialog = new FailReasonDialog(activity, erecordBean.getDesc());
                        reasonDialog.show();
                    }
                });
                break;
            case "4":
                holder.getExamine_money().setVisibility(View.VISIBLE);
                // For money "2.5" this shows "+2.5元"; %s inserts the value as given.
                holder.getExamine_money().setText(String.format("+%s元", erecordBean.getMoney()));
                holder.getExamine_button().setText("已完成");
                // A completed record shows the plain label, without padding.
                holder.getExamine_button().setPadding(0, 0, 0, 0);
                holder.getExamine_button().setTextColor(ContextCompat.getColor(activity, R.color.text_c9));
                holder.getExamine_button().setBackgroundDrawable(null);
                break;
            case "5":
                holder.getExamine_button().setText("已过期");
                holder.getExamine_button().setTextColor(ContextCompat.getColor(activity, R.color.text_c9));
                holder.getExamine_button().setBackgroundDrawable(null);
                break;

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the contents in place and redraws every row. Passing the adapter's own list would
     * leave it empty, since clear runs before addAll.
     */
    public void setdata(List<ExamineRecordModle.ErecordBean> data) {
        this.list.clear();
        this.list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Looks up each row view once when the holder is created, so binds only call the getters.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView examine_icon;
        private TextView examine_name;
        private TextView examine_state;
        private TextView examine_number;
        private TextView examine_button;
        private TextView examine_money;
        private View examine_view;


        public MyViewHolder(View itemView) {
            super(itemView);

            // The whole row is kept as examine_view, which setState uses as the row click target.
            examine_view = itemView;
            examine_icon = itemView.findViewById(R.id.examine_icon);
            examine_name = itemView.findViewById(R.id.examine_name);
            examine_state = itemView.findViewById(R.id.examine_state);
            examine_number = itemView.findViewById(R.id.examine_number);
            examine_button = itemView.findViewById(R.id.examine_button);
            examine_money = itemView.findViewById(R.id.examine_money);
        }

        public ImageView getExamine_icon() {
            return examine_icon;
        }

        public TextView getExamine_name() {
            return examine_name;
        }

        public TextView getExamine_state() {
            return examine_state;
        }

        public TextView getExamine_number() {
            return examine_number;
        }

        public TextView getExamine_button() {
            return examine_button;
        }

        public TextView getExamine_money() {
            return examine_money;
        }

        public View getExamine_view() {
            return examine_view;
        }
    }
}
