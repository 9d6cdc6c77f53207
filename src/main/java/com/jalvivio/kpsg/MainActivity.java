/*
 * Sample host activity that drives the SDK plug-in through IPluginLogic. onCreate fetches the
 * single plug-in instance from PluginUtils, forwards application and activity creation, registers
 * the login, logout, pay and exit listeners, calls init, and only then wires the seven buttons, so
 * no button can reach the plug-in before init has been called. Each listener just logs what it is
 * given, except exit success, which finishes the activity. onStart, onResume, onDestroy and
 * configuration changes are forwarded to the plug-in as they happen.
 */
package com.jalvivio.kpsg;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.xh.libcommon.base.IPluginLogic;
import com.xh.libcommon.listener.IExitListener;
import com.xh.libcommon.listener.IInitListener;
import com.xh.libcommon.listener.ILoginListener;
import com.xh.libcommon.listener.ILogoutListener;
import com.xh.libcommon.listener.IPayListener;
import com.xh.libcommon.model.OrderInfo;
import com.xh.libcommon.model.RoleInfo;
import com.xh.libcommon.tools.PluginUtils;

/**
 * The host game's side of the example: forwards its lifecycle to the SDK plug-in, logs what the
 * plug-in reports and binds each button to one plug-in call.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    public static final String TAG = "XhExample";

    /**
     * Assigned in onCreate, which Android runs before onStart, onResume and any click, so those
     * handlers use it without a null check.
     */
    private IPluginLogic plugin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Creates the plug-in by reflection on first use and returns that same instance later, so
        // XhImp and this activity share one object; a missing plug-in class throws
        // IllegalStateException here.
        plugin = PluginUtils.getInstance().getiPluginLogic();
        plugin.onApplicationCreate(getApplication());
        plugin.onCreate(this, savedInstanceState);
        // All listeners are registered before init and before the buttons are wired below.
        plugin.setLoginListener(new ILoginListener() {
            @Override
            public void onLoginSuccess(String uname, String token) {
                Log.i(TAG, "onLoginSuccess uname=" + uname + " token=" + token);
            }
        });
        plugin.setLogoutListener(new ILogoutListener() {
            @Override
            public void onLogoutSuccess() {
                Log.i(TAG, "onLogoutSuccess");
            }
        });
        plugin.setPayListener(new IPayListener() {
            @Override
            public void onPaySuccess(String orderNo) {
                Log.i(TAG, "onPaySuccess orderNo=" + orderNo);
            }

            @Override
            public void onPayFailed(String msg) {
                Log.i(TAG, "onPayFailed msg=" + msg);
            }
        });
        plugin.setExitListener(new IExitListener() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "exit onSuccess");
                // Only a successful exit closes the activity; a failure is just logged and the
                // game keeps running.
                finish();
            }

            @Override
            public void onFailed(String msg) {
                Log.i(TAG, "exit onFailed");
            }
        });
        plugin.init(this, new IInitListener() {
            @Override
            public void onInitSuccess() {
                Log.i(TAG, "onInitSuccess");
            }

            @Override
            public void onInitFailed(String msg) {
                Log.i(TAG, "onInitFailed msg=" + msg);
            }
        });
        // Every id here gets this activity as click listener; a new button must be added both here
        // and to the chain in onClick.
        int[] buttons = {R.id.bt_login, R.id.bt_loginout, R.id.bt_pay, R.id.bt_enterGame,
                R.id.bt_createNewRole, R.id.bt_roleLevelUp, R.id.bt_exit_game};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_login) {
            plugin.login(this);
        } else if (id == R.id.bt_loginout) {
            plugin.logout(this);
        } else if (id == R.id.bt_pay) {
            OrderInfo orderInfo = new OrderInfo();
            // Client order id from the current time in milliseconds, e.g. 1234567 gives
            // "cp1234567"; two presses in the same millisecond produce the same id.
            orderInfo.cpOrderId = "cp" + System.currentTimeMillis();
            orderInfo.extraParams = "";
            // Price is the raw text of the input field, passed as typed; an empty field gives an
            // empty string.
            orderInfo.price = ((EditText) findViewById(R.id.ed_pay)).getText().toString();
            orderInfo.goodsName = "60钻石";
            plugin.pay(this, orderInfo, sampleRole());
        } else if (id == R.id.bt_enterGame) {
            plugin.enterGame(this, sampleRole());
        } else if (id == R.id.bt_createNewRole) {
            plugin.createNewRole(this, sampleRole());
        } else if (id == R.id.bt_roleLevelUp) {
            plugin.roleLevelUp(this, sampleRole());
        } else if (id == R.id.bt_exit_game) {
            plugin.exitGame();
        }
    }

    /**
     * Builds a new role with fixed sample values on each call, so no click shares or mutates
     * another click's object.
     */
    private RoleInfo sampleRole() {
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.role_id = "10001";
        roleInfo.role_name = "剑客";
        roleInfo.role_level = "12";
        roleInfo.server_id = "1";
        roleInfo.server_name = "一区";
        return roleInfo;
    }

    @Override
    protected void onStart() {
        super.onStart();
        plugin.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        plugin.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Forwarded before super.onDestroy, the reverse of the other hooks, which call super
        // first.
        plugin.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        plugin.onConfigurationChanged(this, newConfig);
    }
}
