package com.priderio.app.smartheadset.android.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start on this machine, where Robolectric stands in for the device: it creates
 * the application from the manifest, with DownloadService bound by TestMyApplication, and this
 * class does the rest of the host's part: it launches the launcher activity and tab A's content,
 * and prints each screen.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** The tab host's part: tab A's content started from its tab Intent. */
    public static GuidanceActivity launchTabA(MainActivity main) {
        Intent content = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("A_TAB")).getContentAsIntent();
        return Robolectric.buildActivity(GuidanceActivity.class, content).setup().get();
    }

    /** The texts of the visible views under view, one a line. */
    public static String texts(View view) {
        if (!view.isShown() && view.getParent() != null) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        if (view instanceof ImageView && view.getId() != View.NO_ID) {
            return "[" + view.getResources().getResourceEntryName(view.getId()) + "]\n";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static String screen(Activity activity) {
        Toast toast = ShadowToast.getLatestToast();
        String shown = toast == null ? "" : toast.getView() != null ? texts(toast.getView())
                : ShadowToast.getTextOfLatestToast() + "\n";
        return "== " + activity.getClass().getSimpleName() + " ==\n"
                + texts(activity.getWindow().getDecorView()) + (shown.isEmpty() ? "" : "toast: " + shown);
    }

    @Test
    public void start() {
        MainActivity main = launch();
        System.out.print(screen(main));
        System.out.print(screen(launchTabA(main)));
    }
}
