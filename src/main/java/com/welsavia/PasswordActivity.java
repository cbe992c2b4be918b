/*
 * Runs a four-digit passcode screen built from four one-character boxes, whose watchers move focus
 * forward when a box gets a character and backward when it empties. When the fourth box gets text,
 * the four boxes are joined and compared with DataMgr.getPass. A match starts MainActivity and
 * finishes this activity; a mismatch clears every box, tints the layout and shows "Wrong
 * Passcode".
 */
package com.welsavia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvivik.downloadmusical.R;

public class PasswordActivity extends Activity {


		/**
		 * Boxes one to four, in order; their texts joined in that order form the entered passcode.
		 */
		EditText textPwd1,textPwd2,textPwd3,textPwd4;
		RelativeLayout rl;
		TextView textMessage;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.first_screen);
			
			rl=(RelativeLayout)findViewById(R.id.textLayout);
			
			textPwd1 = (EditText)findViewById(R.id.textPwd1);
			textPwd2 = (EditText)findViewById(R.id.textPwd2);
			textPwd3 = (EditText)findViewById(R.id.textPwd3);
			textPwd4 = (EditText)findViewById(R.id.textPwd4);
			textMessage = (TextView)findViewById(R.id.textMessage);
			
		    // listner of first password textbox
			/* code to move cursor to right side   */
			textPwd1.addTextChangedListener(new TextWatcher() {
			
			   @Override
			   public void afterTextChanged(Editable s) {
			    // Only a length of exactly one advances focus; the first box has no step back
			    // because nothing comes before it.
			    if(s.length() == 1)
			     {
			      //move to next edit text
			      textPwd2.requestFocus();
			      textMessage.setText("Enter Password");
			     }
			   }
			
			   @Override
			   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			   }
			
			   @Override
			   public void onTextChanged(CharSequence s, int start, int before, int count) {
			   }
			});
			  

			  textPwd2.addTextChangedListener(new TextWatcher() {
			   
			   @Override
			   public void afterTextChanged(Editable s) {
			    if(s.length() == 1)
			     {
			      //move to next edit text
			      textPwd3.requestFocus();
			     }
			    // Emptying box two sends focus back to box one, so backspace can cross boxes.
			    if(s.length() == 0) 
			    {
			     // move to back edit text
			     textPwd2.clearFocus();
			     textPwd1.requestFocus();
			     textMessage.setText("Enter Password");
			    }
			   }
			
			   @Override
			   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			   }
			
			   @Override
			   public void onTextChanged(CharSequence s, int start, int before, int count) {
			   }
			  });
			  
			  textPwd3.addTextChangedListener(new TextWatcher() {
			   
			   @Override
			   public void afterTextChanged(Editable s) {
			    if(s.length() == 1)
			     {
			      //move to next edit text
			      textPwd4.requestFocus();
			      textMessage.setText("Enter Password");
			     }
			    if(s.length() == 0) 
			    {
			     textMessage.setText("Enter Password");
			     // move to back edit text
			     textPwd3.clearFocus();
			     textPwd2.requestFocus();
			    }
			   }
			
			   @Override
			   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			   }
			
			   @Override
			   public void onTextChanged(CharSequence s, int start, int before, int count) {
			   }
			  });
			  
			  textPwd4.addTextChangedListener(new TextWatcher() {
				   
				   @Override
				   public void afterTextChanged(Editable s) {
					    
					    if(s.length() == 0) 
					    {
					     // move to back edit text				
					     textPwd4.clearFocus();
					     textPwd3.requestFocus();
					    textMessage.setText("Enter Password");
					    }
					    
					    // Any text in box four triggers the check; boxes "1", "2", "3", "4" give
					    // "1234". The earlier boxes are not checked for content, so an empty one
					    // makes a shorter string.
					    if(s.length() >=1)
					    {
				            String strPwd=textPwd1.getText().toString()+textPwd2.getText().toString()+textPwd3.getText().toString()+textPwd4.getText().toString();
				           
				            String prefPassword = DataMgr.getPass(PasswordActivity.this);
				            if(strPwd.equals(prefPassword))
				            {
				            	
				            	
				            	   Intent intent = new Intent(PasswordActivity.this, MainActivity.class);
							   startActivity(intent);
							   // Finishing removes the passcode screen from the back stack, so
							   // Back from MainActivity does not return here.
							   PasswordActivity.this.finish();
				            	
				               				            	
				            }
				            else
				            {
				            // Clearing boxes two, three and four fires their own watchers, moving
				            // focus back one box each time and resetting the message, so "Wrong
				            // Passcode" is set only after all four are cleared.
				            textPwd1.setText("");
				            textPwd2.setText("");
				            textPwd3.setText("");
				            textPwd4.setText("");
				            rl.setBackgroundColor(Color.rgb(189,  80,  80));
				            
				            textMessage.setText("Wrong Passcode");
				            
				            }
				        
					     }
					    // Runs after every change to box four, so even after a step back to box
					    // three, focus ends on box one.
					    textPwd1.requestFocus();
				   }
				
				   @Override
				   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				   }
				
				   @Override
				   public void onTextChanged(CharSequence s, int start, int before, int count) {
				   }
				  });		
		}
}
