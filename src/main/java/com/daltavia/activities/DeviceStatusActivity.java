/*
 * Picks a screen from the "status" extra sent by the caller: -1 shows the registration layout with
 * a send-request button, 0 the pending-response message, and 2 the inactive-device layout. The
 * staff name is then written into each of these layouts. Without extras the activity finishes at
 * once and shows a toast.
 */
package com.daltavia.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calbebex.delux.sales.R;
import com.daltavia.config.SalesApplication;

public class DeviceStatusActivity extends Activity
{
	Context context;
	String staffName;
	String userName;
	String password;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		
		Bundle bundle = getIntent().getExtras();
		
		if (bundle != null)
		{
			staffName = bundle.getString("staff_name");
			userName = bundle.getString("uname");
			password = bundle.getString("pword");
			// Bundle.getInt returns 0 when the key is absent, so a missing status shows the
			// pending screen.
			int status = bundle.getInt("status");
			
			Log.d(SalesApplication.logTag, "Status of Device from Activity : " + status);
			
			switch(status)
			{
			// device not registered yet
			case -1:
				setContentView(R.layout.activity_user_status);
				
				View btnSendRegisterRequest = findViewById(R.id.btnSendRequest);
				// The listener is given this activity, whose staffName, userName and password
				// fields are filled just above.
				btnSendRegisterRequest.setOnClickListener(new RegisterClickListener(this));
				break;
				
			// registration request pending
			case 0:
				setContentView(R.layout.activity_register_response);
				
				TextView tvRegisterResponseDetails = (TextView) findViewById(R.id.tvRegisterResponseDetails);
				tvRegisterResponseDetails.setText(R.string.register_response_pending_string);
				break;
				
			// device inactive
			case 2:
				setContentView(R.layout.activity_inactive_device);
			}
			
			// Each layout chosen above must contain tvAccountName for this lookup to find a view.
			TextView tvAccountName  = (TextView) findViewById(R.id.tvAccountName);
			tvAccountName.setText(staffName);
		}
		else
		{
			finish();
			// The toast uses the application context, so it can still show after finish.
			Toast.makeText(context, "Something going wrong, Try Again.", Toast.LENGTH_LONG).show();
		}
	}

	public void goBack(View v)
	{
		finish();
	}
}
