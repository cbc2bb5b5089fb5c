/*
 * Binds a list of type_fault records to expandable list rows and lets the user rate a completed
 * fault with a happy or sad icon. getView inflates or reuses a row and fills it from the fault at
 * that position. It colours a status strip by the status text and sets fresh click listeners. The
 * happy and sad clicks build a task_fault_feedback from the static MainActivity.UserID and the
 * fault's ID, and hand it to a BackgroundTask_Handler. Replies arrive as a broadcast with action
 * "fault_feedback"; the receiver registered in the constructor parses the "response" extra and
 * reports it with a Toast.
 */
package com.dorrobex.eie.forklift.app.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.eie.forklift.R;
import com.dorrobex.eie.forklift.app.MainActivity;
import com.dorrobex.eie.forklift.app.class_types.type_fault;
import com.dorrobex.eie.forklift.internet.helper_class.BackgroundTask_Handler;
import com.dorrobex.eie.forklift.internet.helper_class.tasks.task_fault_feedback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaultHistoryAdapter extends BaseAdapter {
    private String check;
    private Activity context;

    // Data
    private ArrayList<type_fault> Faults;
    private LayoutInflater mInflater;
    private JSONArray DATA;
    /**
     * Replaced with a new handler each time a row is inflated; the click listeners read this field
     * only when clicked, so every row uses whichever handler was created last.
     */
    BackgroundTask_Handler BackgroundTask;

    // Constructor
    public FaultHistoryAdapter(Activity c, ArrayList<type_fault> faults) {
        // Kept as an Activity because both the inflater and registerReceiver need a Context, and
        // the receiver lives as long as that registration.
        context = c;
        mInflater = LayoutInflater.from(context);
        //**************** Add a broadcast receiver to respond to a feedback from the users who submits a fault request***************************
        // Registered once per adapter; the activity unregisters it when it is destroyed.
        context.registerReceiver(broadcastReceiver_feedback, new IntentFilter("fault_feedback"));

        // Assigned by reference rather than copied, so getCount and getView read the caller's list
        // as it is at the moment they are called.
        Faults = faults;
    }

    @Override
    public int getCount() {
        return Faults.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the type_fault, so a caller wanting the record must
        // index Faults with it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Every row uses list_viewrow2, so ListView may recycle any row for any position.
        return 1;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        final ViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.
        if (convertView == null) {

            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // while leaving ListView to attach it.
            convertView = mInflater.inflate(R.layout.list_viewrow2, parent, false);

            // Creates a ViewHolder and stores references to the child views
            holder = new ViewHolder();
            BackgroundTask = new BackgroundTask_Handler();
            holder.linlayDetailsHeading = (LinearLayout) convertView.findViewById(R.id.LinearLayoutHeadingDetails_FaultListCell);
            holder.linlayDetailsContent = (LinearLayout) convertView.findViewById(R.id.LinearLayoutDetails_FaultListCell);

            holder.txtStatus = (TextView) convertView.findViewById(R.id.TextViewStatus_FaultListCell);
            holder.txtFaultID = (TextView) convertView.findViewById(R.id.TextViewFaultID_FaultListCell);
            holder.txtDate = (TextView) convertView.findViewById(R.id.TextViewDate_FaultListCell);
            holder.txtDetailsShowHide = (TextView) convertView.findViewById(R.id.TextViewDetailsShowHide_FaultListCell);
            holder.Happy = (ImageView) convertView.findViewById(R.id.img_happy);
            holder.Sad = (ImageView) convertView.findViewById(R.id.img_sad);
            holder.txtMachinery = (TextView) convertView.findViewById(R.id.TextViewMachinery_FaultListCell);
            holder.txtService = (TextView) convertView.findViewById(R.id.TextViewService_FaultListCell);
            holder.txtBrand = (TextView) convertView.findViewById(R.id.TextViewBrand_FaultListCell);
            holder.txtPriority = (TextView) convertView.findViewById(R.id.TextViewPriority_FaultListCell);
            holder.txtFuel = (TextView) convertView.findViewById(R.id.TextViewFuel_FaultListCell);
            holder.txtHours = (TextView) convertView.findViewById(R.id.TextViewHours_FaultListCell);
            holder.txtComment = (TextView) convertView.findViewById(R.id.TextViewComment_FaultListCell);
            holder.Status_colour = (FrameLayout) convertView.findViewById(R.id.frame_status_log);


            // The tag carries the holder so that a recycled row can recover its child views
            // without another findViewById pass.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Each bind collapses the details, because a recycled view may arrive expanded from
        // another position.
        holder.linlayDetailsContent.setVisibility(View.GONE);
        holder.txtDetailsShowHide.setText("(tap to show)");
        // Status is upper-cased before comparison, so "completed" or "Completed" from the server
        // both match "COMPLETED" below.
        holder.txtStatus.setText(Faults.get(position).getStatus().toUpperCase());
        //************change colors of background according to status of the fault***************
        String Status= holder.txtStatus.getText().toString();
        // Only LOGGED, IN-PROGRESS and COMPLETED are handled; for any other status the strip
        // colour and icon visibility keep whatever the reused view last had.
        if(Status.equals("LOGGED")){
            holder.Happy.setVisibility(View.GONE);
            holder.Sad.setVisibility(View.GONE);
            holder. Status_colour.setBackgroundColor(Color.rgb(252, 12, 12));
        }
        else if(Status.equals("IN-PROGRESS"))
        {
            holder.Happy.setVisibility(View.GONE);
            holder.Sad.setVisibility(View.GONE);
            holder. Status_colour.setBackgroundColor(Color.rgb(246, 167, 26));
        }
        else if(Status.equals("COMPLETED"))
        {
            // The feedback icons are shown only for completed faults; the other two statuses hide
            // them.
            holder. Status_colour.setBackgroundColor(Color.rgb(37, 255, 1));
            holder.Happy.setVisibility(View.VISIBLE);
            holder.Sad.setVisibility(View.VISIBLE);

        }
        holder.txtFaultID.setText(Faults.get(position).getFaultID());
        holder.txtDate.setText(Faults.get(position).getDate());
        holder.txtMachinery.setText(Faults.get(position).getMachinery());
        holder.txtService.setText(Faults.get(position).getService());
        holder.txtBrand.setText(Faults.get(position).getBrand());
        holder.txtPriority.setText(Faults.get(position).getPriority());
        holder.txtFuel.setText(Faults.get(position).getFuel());
        holder.txtHours.setText(Faults.get(position).getHours());
        holder.txtComment.setText(Faults.get(position).getComment());
        // A value of "1" marks the happy icon and "0" the sad one by giving it the grey
        // background; any other value leaves both backgrounds as the reused view had them.
        String user_Feedback= Faults.get(position).getUser_Feedback();
        if(user_Feedback.equals("1"))
        {
            holder.Happy.setBackgroundColor(Color.rgb(236, 236, 236));
            holder.Sad.setBackgroundColor(Color.rgb(255,255,255));

        }
        else if(user_Feedback.equals("0"))
        {
            holder.Sad.setBackgroundColor(Color.rgb(236, 236, 236));
            holder.Happy.setBackgroundColor(Color.rgb(255, 255, 255));

        }

        // A fault with an empty comment shows a placeholder instead of a blank field.
        if(holder.txtComment.getText().toString().equals("")){

            holder.txtComment.setText("No feedback yet");

        }

        // Listeners are set on every bind so they capture this position and holder, replacing any
        // listener left from the view's earlier position.
        holder.Happy. setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is highlighted at once, before the server answers; the outcome is
                // only reported later by the broadcast receiver.
                holder.Happy.setBackgroundColor(Color.rgb(236,236,236));
                holder.Sad.setBackgroundColor(Color.rgb(255,255,255));
                String id=Faults.get(position).getFaultID( );
                // Sends the user ID, this fault's ID, "1" for happy, and the string
                // "fault_feedback", which matches the action the receiver listens for.
                task_fault_feedback FEEDBACK= new task_fault_feedback(MainActivity.UserID,id,"1","fault_feedback");
                BackgroundTask.PerformBackgroundTask( FEEDBACK);

            }
        });
        holder.Sad. setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.Sad.setBackgroundColor(Color.rgb(236,236,236));
                holder.Happy.setBackgroundColor(Color.rgb(255,255,255));
                String id=Faults.get(position).getFaultID( );
                // Identical to the happy handler except that "0" records the sad choice and the
                // grey highlight moves to the sad icon.
                task_fault_feedback FEEDBACK= new task_fault_feedback(MainActivity.UserID,id,"0","fault_feedback");
                BackgroundTask.PerformBackgroundTask( FEEDBACK);

            }
        });

        // The expanded state lives only in the view, so it resets to hidden on the next bind of
        // this row.
        holder.linlayDetailsHeading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.linlayDetailsContent.getVisibility() == View.GONE) {
                    holder.linlayDetailsContent.setVisibility(View.VISIBLE);
                    holder.txtDetailsShowHide.setText("(tap to hide)");

                } else {
                    holder.linlayDetailsContent.setVisibility(View.GONE);
                    holder.txtDetailsShowHide.setText("(tap to show)");
                }
            }
        });
        return convertView;
    }

    /**
     * In implementation of the getView() method we have used a "ViewHolder"
     * for better performance It holds references to the children views which
     * are found by their IDs in the custom list layout
     */


    public class ViewHolder {


        /**
         * Row child views, looked up once when the row is inflated; the fields are private but the
         * enclosing adapter reads them directly.
         */
        private TextView txtStatus;
        private TextView txtFaultID;
        private TextView txtDate;
        private TextView txtDetailsShowHide;
        private LinearLayout linlayDetailsHeading;
        private LinearLayout linlayDetailsContent;
        private TextView txtMachinery;
        private TextView txtService;
        private TextView txtBrand;
        private TextView txtPriority;
        private TextView txtFuel;
        private TextView txtHours;
        private TextView txtComment;
        private FrameLayout Status_colour;
        private ImageView Happy;
        private ImageView Sad;

    }

    //*********************broadcast receiver which listens to intents*******************************************
    public BroadcastReceiver broadcastReceiver_feedback = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String ResponseString = intent.getStringExtra("response");
                // A missing extra makes ResponseString null.
                JSONObject Response = new JSONObject(ResponseString);
                // A reply with an error message is shown in place of the confirmation.
                Toast.makeText(context, Response.has("error_message") ? Response.getString("error_message")
                        : "Feedback sent to branch", Toast.LENGTH_SHORT).show();
            }
            catch (JSONException e) {
                // A response that is not a JSON object only logs a stack trace, so the user sees
                // no toast.
                e.printStackTrace();
            }
        }
    };

}
