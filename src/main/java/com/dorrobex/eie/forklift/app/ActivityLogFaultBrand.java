/*
 * Opens the fault-logging flow by having the user choose a machine brand. The brand spinner is
 * filled from MainActivity.LogFaultOptions.getBrands(), and its selection listener keeps the
 * chosen text in selectedBrand. The Next button refuses the placeholder "Brand"; otherwise it
 * starts ActivityLogFault with the brand as the "brand" extra and closes this screen. The nested
 * ViewDialog builds a full-screen, non-cancellable dialog with a DoubleBounce progress animation.
 */
package com.dorrobex.eie.forklift.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.dorrobex.eie.forklift.R;
import com.github.ybq.android.spinkit.style.DoubleBounce;

import org.json.JSONArray;

public class ActivityLogFaultBrand extends AppCompatActivity {

    private Spinner Brand;
    private ArrayAdapter<String> AdapterBrand;
    private ImageView BACK;
    private ImageView NEXTPAGE;
    private String selectedBrand;
    private Dialog dialog;

    ProgressDialog loading;

    private Bitmap bitmap;
    private String Branch_ID ="";

    private JSONArray DATA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_log_fault_1);


        initialize();
        BACK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        NEXTPAGE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // selectedBrand is assigned only in the spinner's selection listener. The Next
                // check depends on that listener having run for the current item.
                if (!(selectedBrand.equals("Brand"))) {
                    Intent StartLOG = new Intent(ActivityLogFaultBrand.this, ActivityLogFault.class);
                    StartLOG.putExtra("brand", selectedBrand);
                    startActivity(StartLOG);
                    // Finishing here means going back from ActivityLogFault skips this brand
                    // screen.
                    finish();
                } else {
                    Toast.makeText(ActivityLogFaultBrand.this, "Please Select a Brand", Toast.LENGTH_LONG).show();
                }
            }
        });

        Brand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                selectedBrand = Brand.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void initialize() {
        Brand = (Spinner) findViewById(R.id.spinner_province2);
        BACK = (ImageView) findViewById(R.id.img_lfp_back2);
        NEXTPAGE = (ImageView) findViewById(R.id.btn_go_next);
        loading = new ProgressDialog(this);
        // The list from getBrands() includes the item "Brand", which the Next handler treats as
        // "nothing chosen".
        AdapterBrand = new ArrayAdapter<String>(ActivityLogFaultBrand.this,
                R.layout.spinner_item, MainActivity.LogFaultOptions.getBrands());
        AdapterBrand.setDropDownViewResource(R.layout.spinner_item_list);
        Brand.setAdapter(AdapterBrand);
    }

    /**
     * Stores the dialog it builds in the outer dialog field, so the activity holds a reference to
     * the dialog most recently shown.
     */
    private class ViewDialog {

        public void showDialog(Activity activity) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_dialog2);
            // A transparent window background leaves only the custom_dialog2 layout visible,
            // without the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int color = Color.parseColor("#FFF15840");

            ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progress);

            DoubleBounce doubleBounce = new DoubleBounce();
            // Bounds are set in pixels before the drawable is attached, giving a 100 by 100
            // animation area.
            doubleBounce.setBounds(0, 0, 100, 100);
            doubleBounce.setColor(color);

            // Replaces the ProgressBar's default indeterminate animation with the coloured
            // DoubleBounce drawable.
            progressBar.setIndeterminateDrawable(doubleBounce);
            dialog.show();
        }
    }
}
