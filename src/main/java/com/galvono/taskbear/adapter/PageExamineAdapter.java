/*
 * Shows the tasks a user can take, each row with icon, name, remaining count, reward, a type badge
 * and a button label. onBindViewHolder fills the fields, passes the type label to setState for the
 * badge, picks the button text from the status and makes the row open the task's details screen.
 * The list given to the constructor is shared with the caller, and setdata refills it in place
 * before a full refresh.
 */
package com.galvono.taskbear.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvono.taskbear.R;
import com.galvono.taskbear.model.PageExamineModel;
import com.galvono.taskbear.ui.ExamineDetailsActivity;
import com.galvono.taskbear.ui.PageExamineActivity;
import com.galvono.taskbear.utils.ThreeThimagLoading;

import java.util.ArrayList;
import java.util.List;

public class PageExamineAdapter extends RecyclerView.Adapter<PageExamineAdapter.MyViewHolder> {

    private PageExamineActivity activity;
    /**
     * Replaced by the constructor argument, so the adapter and the caller share one list.
     */
    private List<PageExamineModel> list = new ArrayList<>();


    public PageExamineAdapter(PageExamineActivity activity, List<PageExamineModel> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_page_examine, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final PageExamineModel pageExamineModel = list.get(position);
        ThreeThimagLoading.display(pageExamineModel.getAdicon(), holder.getExamine_icon(), ThreeThimagLoading.getOptions(R.mipmap.default_app));

        holder.getExamine_name().setText(pageExamineModel.getName());
        // %d needs rnum to be an integer type; an rnum of 3 gives "剩余3次".
        holder.getExamine_number().setText(String.format("剩余%d次", pageExamineModel.getRnum()));
        holder.getExamine_money().setText(pageExamineModel.getMoney());
        setState(holder, pageExamineModel.getType());

        // Status "0" shows the 抢单 label and any other value shows 继续任务; both lead to the same
        // details screen. A null status throws NullPointerException here.
        if (pageExamineModel.getStatus().equals("0")) {
            holder.getExamine_button().setText("抢单");
        } else {
            holder.getExamine_button().setText("继续任务");
        }


        // A new listener replaces the old one on every bind, so a recycled row always opens the
        // task it now shows, passing adid as the extra.
        holder.getItem_page_examine().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ExamineDetailsActivity.class);
                intent.putExtra("adid", pageExamineModel.getAdid());
                activity.startActivity(intent);
            }
        });

    }

    /**
     * Here the type arrives as the label text itself and is copied onto the badge; for example, 开卡
     * gets shape_examine_green. Labels with no case leave the badge as the layout or a recycled
     * row left it, and a null label throws NullPointerException.
     */
    private void setState(MyViewHolder holder, String state) {
        switch (state) {
            case "注册":
                holder.getExamine_state().setText("注册");
                holder.getExamine_state().setBackgroundResource(R.drawable.shape_examine_blue);
                break;
            case "开卡":
                holder.getExamine_state().setText("开卡");
                holder.getExamine_state().setBackgroundResource(R.drawable.shape_examine_green);
                break;
            case "电商":
                holder.getExamine_state().setText("电商");
                holder.getExamine_state().setBackgroundResource(R.drawable.shape_examine_red);
                break;
            case "充值":
                holder.getExamine_state().setText("充值");
                holder.getExamine_state().setBackgroundResource(R.drawable.shape_examine_purple);
                break;
            case "其他":
                holder.getExamine_state().setText("其他");
                holder.getExamine_state().setBackgroundResource(R.drawable.shape_examine_yellow);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Clears and then adds, so passing the adapter's own list would leave it empty. Every row is
     * redrawn afterwards.
     */
    public void setdata(List<PageExamineModel> data) {
        this.list.clear();
        this.list.addAll(data);
        notifyDataSetChanged();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView examine_icon;
        private TextView examine_number;
        private TextView examine_name;
        private TextView examine_state;
        private TextView examine_money;
        private TextView examine_button;
        private View item_page_examine;


        /**
         * Each view is looked up once per holder, so binds only call the getters.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            examine_icon = itemView.findViewById(R.id.examine_icon);
            examine_name = itemView.findViewById(R.id.examine_name);
            examine_state = itemView.findViewById(R.id.examine_state);
            examine_money = itemView.findViewById(R.id.examine_money);
            examine_number = itemView.findViewById(R.id.examine_number);
            examine_button = itemView.findViewById(R.id.examine_button);
            // The click target is found by id; findViewById also matches itemView itself if the
            // root view carries that id.
            item_page_examine = itemView.findViewById(R.id.item_page_examine);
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

        public TextView getExamine_money() {
            return examine_money;
        }


        public TextView getExamine_number() {
            return examine_number;
        }

        public TextView getExamine_button() {
            return examine_button;
        }

        public View getItem_page_examine() {
            return item_page_examine;
        }
    }
}
