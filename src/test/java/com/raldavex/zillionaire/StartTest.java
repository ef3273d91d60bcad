/*
 * Launches whichever activity the manifest marks as launcher, under Robolectric, and checks where
 * a user lands. With no saved user, the launcher itself is the login screen and the greenDAO
 * session is already open. With a saved, activated user, the launcher finishes at once and hands
 * off to MainActivity.
 */
package com.raldavex.zillionaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.raldavex.zillionaire.base.BaseApplication;
import com.raldavex.zillionaire.bean.UserBean;
import com.raldavex.zillionaire.ui.activity.MainActivity;
import com.raldavex.zillionaire.ui.activity.login.LoginActivity;
import com.raldavex.zillionaire.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the launcher from the manifest. The README's start command runs this class. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Activity start() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // Reads the launcher intent from the package manager instead of naming a class, so the
        // test follows the manifest; with no launcher entry this is null and the next line fails.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return TestSupport.launch(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
    }

    @Test
    public void launcherShowsLoginScreen() throws Exception {
        Activity activity = start();
        assertTrue(activity instanceof LoginActivity);
        assertTrue(BaseApplication.getInstance().getDaoSession() != null);
        String screen = TestSupport.screen(activity.getWindow().getDecorView());
        System.out.println("The app started; " + activity.getClass().getSimpleName() + " shows:\n" + screen);
        assertTrue(screen.contains(activity.getString(R.string.login)));
    }

    @Test
    public void savedActivatedUserGoesStraightToMain() throws Exception {
        UserBean.ResponseDataBean earlier = new UserBean.ResponseDataBean();
        earlier.phone = "13800000001";
        UserPrefs.saveUser(earlier);
        UserBean.ResponseDataBean user = new UserBean.ResponseDataBean();
        user.userId = 7;
        user.isActivateCode = "T";
        // The second save is expected to replace the first, not merge with it: the user read back
        // below has id 7 and an empty phone, not the earlier number.
        UserPrefs.saveUser(user);
        Activity activity = start();
        // Finishing the launcher is how the redirect shows; follow then checks that the started
        // intent names MainActivity.
        assertTrue(activity.isFinishing());
        TestSupport.follow(activity, MainActivity.class);
        assertEquals(7, BaseApplication.getInstance().getUserInfo().userId);
        assertEquals("", BaseApplication.getInstance().getUserInfo().phone);
    }
}
