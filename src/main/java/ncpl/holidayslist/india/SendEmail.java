/*
 * Reads the two extras once in onCreate. Each click then builds a mail send intent from the
 * recipient typed at that moment and opens it through a chooser.
 */
package ncpl.holidayslist.india;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

/**
 * Mails the festival's name ("dmd1") and date text ("all1") to the recipient typed in tofeild,
 * through the mail app's send intent.
 */
public class SendEmail extends Activity {
	String value, value1;
	EditText to;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recomendfriend);

		Bundle extras = getIntent().getExtras();
		// Without extras both values stay null, and the body reads "Festival: null falls on null".
		if (extras != null) {
			value = extras.getString("dmd1");
			value1 = extras.getString("all1");
		}
		to = (EditText) findViewById(R.id.tofeild);
		Button send = (Button) findViewById(R.id.btn);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_SEND);
				// This MIME type limits the chooser to apps that handle mail.
				i.setType("message/rfc822");
				i.putExtra(Intent.EXTRA_EMAIL, new String[] { to.getText().toString().trim() });
				i.putExtra(Intent.EXTRA_SUBJECT, "Holiday");
				i.putExtra(Intent.EXTRA_TEXT, "Festival: " + value + " falls on " + value1);
				try {
					// When no app can send, the click does nothing.
					startActivity(Intent.createChooser(i, "Send mail..."));
				} catch (ActivityNotFoundException ex) {
				}
			}
		});
	}
}
