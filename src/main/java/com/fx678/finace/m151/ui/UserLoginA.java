/*
 * Signs in with a mobile number and password. A tap on the button checks that both fields are
 * filled, disables the button and sends a login request signed over mobile, password and time. The
 * subscriber re-enables the button on either outcome. A reply with code "0" and data stores the
 * openid and token in UserSession and closes the screen, while any other reply or an error shows a
 * message.
 */
package com.fx678.finace.m151.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fx678.finace.R;
import com.fx678.finace.m000.ui.BaseACA;
import com.fx678.finace.m000.util.DateFormatter;
import com.fx678.finace.m151.util.UserSession;
import com.fx678.finace.network.ApiClient;
import com.fx678.finace.network.RestModel;
import com.fx678.finace.network.RxExecutor;

import rx.Subscriber;

/**
 * Login: user name (mobile) and password, sent with FinanceApi.login. A login keeps the user id and
 * token in UserSession and closes the screen; a refusal shows the server's message.
 */
public class UserLoginA extends BaseACA {

    private EditText userName;
    private EditText password;
    private TextView message;
    private View loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m151user_login_a);
        userName = (EditText) findViewById(R.id.login_user_name);
        password = (EditText) findViewById(R.id.login_password);
        message = (TextView) findViewById(R.id.login_message);
        loginButton = findViewById(R.id.login_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the mobile is trimmed; the password is sent exactly as typed, spaces
                // included.
                login(userName.getText().toString().trim(), password.getText().toString());
            }
        });
    }

    private void login(String mobile, String pwd) {
        // If either field is empty, this returns before any request, so the button stays enabled.
        if (mobile.length() == 0 || pwd.length() == 0) {
            message.setText(R.string.m151login_empty);
            return;
        }
        // The button stays disabled until a reply or an error arrives, so repeated taps cannot
        // send overlapping logins.
        loginButton.setEnabled(false);
        message.setText("");
        String time = DateFormatter.getTime(this);
        // The signature covers mobile, password and time joined in that order, matching the values
        // sent alongside it.
        String sign = DateFormatter.sign(mobile + pwd + time);
        RxExecutor.execute(ApiClient.getInstance().getService(this).login("YOUR_API_KEY", mobile, pwd, time, sign),
                new Subscriber<RestModel.RestSingleData<RestModel.Login>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loginButton.setEnabled(true);
                        message.setText(R.string.m151login_failed);
                    }

                    @Override
                    public void onNext(RestModel.RestSingleData<RestModel.Login> response) {
                        loginButton.setEnabled(true);
                        // Success needs both code "0" and a data body; anything else, including
                        // code "0" without data, falls through to the server's message.
                        if ("0".equals(response.code) && response.data != null) {
                            UserSession.save(UserLoginA.this, response.data.openid, response.data.token);
                            finish();
                        } else {
                            message.setText(response.msg);
                        }
                    }
                });
    }
}
