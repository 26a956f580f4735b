/*
 * Runs the app's launch path once and records what it shows. The splash is built and waited on
 * until it finishes or shows the privacy dialog, which is accepted if it appears. The activity
 * named by the splash's next intent is then built with that intent, and the test waits until a
 * visible list has more than three items. The window is then laid out at 1080×1920, its visible
 * texts are printed in tree order, and it is drawn into a PNG.
 */
package me.torvivik.ttkq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import me.torvivik.android.lib.retry.ApiConfig;
import me.torvivik.ttkq.ui.SplashActivity;

/**
 * Starts the app the way its host does, in Robolectric, against a running API server replacement
 * (-Dapi.url, default http://127.0.0.1:8080/): the manifest's launcher activity, then the screen
 * it opens, until the first tab has loaded. Prints the screen's texts and saves a screenshot to
 * target/screens/. Run by the README's start command, not by `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // The system property api.url, when set, replaces the default base URL before any activity
        // starts, so every request goes to that server.
        ApiConfig.setBaseUrl(System.getProperty("api.url", "http://127.0.0.1:8080/"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestBase.waitUntil("the splash to open the next screen or ask",
                () -> splash.isFinishing() || policyDialog(splash) != null);
        // A splash that is not finishing at this point is showing the privacy dialog.
        if (!splash.isFinishing()) {
            // A first start asks for the privacy policy; the user agrees, as a person would.
            System.out.println("== PolicyDialogFragment shown: 同意 pressed");
            policyDialog(splash).getDialog().findViewById(R.id.btn_agree).performClick();
            AppTestBase.waitUntil("the splash to open the next screen", splash::isFinishing);
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class comes from the started intent, so the launcher follows whichever screen the
        // splash opened.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        View root = main.getWindow().getDecorView();
        AppTestBase.waitUntil("the first tab's list", () -> hasFilledList(root));

        // Exact measure specs fix the window at 1080×1920 whatever the emulated display is, so the
        // layout, the texts and the bitmap all use the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + main.getClass().getSimpleName() + "\n" + texts);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs returns false when the directory already exists, and its result is not checked.
        dir.mkdirs();
        File png = new File(dir, main.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + png.getAbsolutePath());
    }

    private static DialogFragment policyDialog(SplashActivity splash) {
        return (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("PolicyDialogFragment");
    }

    private static boolean hasFilledList(View view) {
        // Only a shown RecyclerView counts, so lists of hidden tabs are skipped; more than three
        // items means the first tab has loaded.
        if (view instanceof RecyclerView && view.isShown()) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
            return adapter != null && adapter.getItemCount() > 3;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasFilledList(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void collectTexts(View view, StringBuilder out) {
        // A hidden view is skipped together with all of its children.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out; every other text goes on its own line, parents before
        // children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
