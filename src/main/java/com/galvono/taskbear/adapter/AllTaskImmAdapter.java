/*
 * Shows a list of task records in a RecyclerView, one row per JrecordBean with its name, its
 * reward followed by 元, and its time formatted by TimeTools. The adapter works directly on the
 * list reference passed in, and setdata appends to it and then redraws every row.
 */
package com.galvono.taskbear.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvono.taskbear.R;
import com.galvono.taskbear.model.TaskImmModle;
import com.galvono.taskbear.utils.TimeTools;

import java.util.ArrayList;
import java.util.List;

public class AllTaskImmAdapter extends RecyclerView.Adapter<AllTaskImmAdapter.MyViewHolder> {
    private List<TaskImmModle.JrecordBean>list=new ArrayList<>();
    private Context activity;
    /**
     * Keeps the caller's list itself rather than a copy, so the empty ArrayList above is discarded
     * and later appends through setdata also land in the caller's list.
     */
    public AllTaskImmAdapter(Context activity,List<TaskImmModle.JrecordBean>list){
        this.activity=activity;
        this.list=list;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(activity).inflate(R.layout.item_record_task_imm,parent,false);
        return  new MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        TaskImmModle.JrecordBean jrecordBean=list.get(position);
        holder.getText_name().setText(jrecordBean.getName());
        // The reward is shown as it is with 元 appended, e.g. a reward of 1.5 shows as 1.5元.
        holder.getBut_stauts().setText(String.format("%s元", jrecordBean.getReward()));
        holder.getText_time().setText(TimeTools.getTimeToString(Long.valueOf(jrecordBean.getTime())));
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    public void setdata(List<TaskImmModle.JrecordBean> data) {
        // 追加：“全部”同时请求试玩和关注两份记录，两份都要显示
        list.addAll(data);
        // A full refresh rather than a ranged insert, so rows already on screen are rebound too.
        notifyDataSetChanged();
    }
    public static class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView text_name;
        private TextView text_time;
        private TextView but_stauts;
        public MyViewHolder(View itemView) {
            super(itemView);
            text_name=itemView.findViewById(R.id.text_name);
            text_time=itemView.findViewById(R.id.text_time);
            but_stauts=itemView.findViewById(R.id.but_stauts);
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
