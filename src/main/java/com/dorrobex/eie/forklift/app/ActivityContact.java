/*
 * Shows contact details for the branch picked in a spinner. Branch names for the spinner come from
 * MainActivity.LogFaultOptions.getBranchLocations(), and details come from getBranchArray(), whose
 * entries are matched by their "Branch_Name" value. Picking a known branch shows the labels,
 * divider images and four detail fields. Picking the placeholder text hides them and clears the
 * fields. initialize() must run before the adapter is attached, since it looks up every view used
 * afterwards.
 */
package com.dorrobex.eie.forklift.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorrobex.eie.forklift.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityContact extends AppCompatActivity {

    private ImageView BACK;
    private TextView Company_name;
    private TextView Company_email;
    private TextView Phone1;
    private TextView Address;
    private TextView CompanyNameLabel;
    private TextView CompanyEmailLabel;
    private TextView PhoneLabel;
    private TextView AddressLabel;
    private ImageView line1;
    private ImageView line2;
    private ImageView line3;
    private ImageView line4;
    private Spinner Branches;
    private ArrayAdapter<String> myAdapter;
    private JSONArray data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_contact);

        initialize();
        // The spinner items and the JSON entries come from two separate getters. The match below
        // works only where a spinner string equals an entry's "Branch_Name" exactly.
        myAdapter = new ArrayAdapter<String>(ActivityContact.this,
                R.layout.spinner_item, MainActivity.LogFaultOptions.getBranchLocations());
        myAdapter.setDropDownViewResource(R.layout.spinner_item_list);
        Branches.setAdapter(myAdapter);

        BACK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Branches.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the name from the spinner rather than using position i, so the lookup goes
                // by text and not by index into the JSON array.
                String selectedBranch = Branches.getSelectedItem().toString();
                // The branch array is fetched again on every selection, not cached from a previous
                // one.
                data = MainActivity.LogFaultOptions.getBranchArray();
                try {
                    for (int iItem=0; iItem < data.length(); iItem++)
                    {
                        JSONObject itemObject= data.getJSONObject(iItem);
                        // Every entry is visited, not just the first match. For entries [A, B]
                        // with B selected, A fails this test and, since B isn't the placeholder,
                        // nothing changes; B then fills the fields. If two entries share a name,
                        // the later one's details end up shown.
                        if(itemObject.getString("Branch_Name").equals(selectedBranch))
                        {
                            CompanyNameLabel.setVisibility(View.VISIBLE);
                            CompanyEmailLabel.setVisibility(View.VISIBLE);
                            PhoneLabel.setVisibility(View.VISIBLE);
                            AddressLabel.setVisibility(View.VISIBLE);
                            line1.setVisibility(View.VISIBLE);
                            line2.setVisibility(View.VISIBLE);
                            line3.setVisibility(View.VISIBLE);
                            line4.setVisibility(View.VISIBLE);
                            Company_name.setText(itemObject.getString("Branch_Name"));
                            Company_email.setText(itemObject.getString("Branch_Email"));
                            Phone1.setText(itemObject.getString("Branch_Phone"));
                            Address.setText(itemObject.getString("Branch_Address"));
                        }
                        else
                        {
                            // Runs once per non-matching entry, so with the placeholder selected
                            // the same clearing repeats for each entry. With an empty array
                            // nothing runs, and previously shown details stay visible.
                            if (selectedBranch.equals("Select your Branch..."))
                            {
                                line1.setVisibility(View.GONE);
                                line2.setVisibility(View.GONE);
                                line3.setVisibility(View.GONE);
                                line4.setVisibility(View.GONE);
                                CompanyNameLabel.setVisibility(View.GONE);
                                CompanyEmailLabel.setVisibility(View.GONE);
                                PhoneLabel.setVisibility(View.GONE);
                                AddressLabel.setVisibility(View.GONE);
                                Company_name.setText("");
                                Company_email.setText("");
                                Phone1.setText("");
                                Address.setText("");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Binds the fixed layout views. The label and line views start in whatever visibility the
     * layout gives them until a selection changes it.
     */
    private void initialize() {
        Branches = (Spinner) findViewById(R.id.spinner_province);
        BACK = (ImageView) findViewById(R.id.img_cp_back);
        Company_name = (TextView) findViewById(R.id.tv_cp_companyname);
        Company_email = (TextView) findViewById(R.id.tv_cp_companyemail);
        Phone1 = (TextView) findViewById(R.id.tv_cp_phone1);
        Address = (TextView) findViewById(R.id.tv_cp_location);
        CompanyNameLabel = (TextView) findViewById(R.id.textView20);
        CompanyEmailLabel = (TextView) findViewById(R.id.textView21);
        PhoneLabel = (TextView) findViewById(R.id.textView22);
        AddressLabel = (TextView) findViewById(R.id.textView23);
        line1 = (ImageView) findViewById(R.id.imageView32);
        line2 = (ImageView) findViewById(R.id.imageView33);
        line3 = (ImageView) findViewById(R.id.imageView34);
        line4 = (ImageView) findViewById(R.id.imageView35);
    }
}
