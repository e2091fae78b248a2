package com.dream.like.lite;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Every layout of src/main/res/layout (R.layout also holds the libraries') inflates in an activity
 * with the app theme; all failures are listed at once.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflateTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        // An activity's inflater, as the screens have, so that <fragment> tags inflate too.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        AppCompatActivity context = controller.get();
        context.setTheme(R.style.AppTheme);
        controller.setup();
        LayoutInflater inflater = context.getLayoutInflater();
        FrameLayout parent = new FrameLayout(context);
        StringBuilder failures = new StringBuilder();
        int count = 0;
        for (Field field : R.layout.class.getFields()) {
            if (!new File("src/main/res/layout", field.getName() + ".xml").exists()) continue;
            count++;
            try {
                inflater.inflate(field.getInt(null), parent, false);
            } catch (Throwable t) {
                Throwable cause = t;
                while (cause.getCause() != null) cause = cause.getCause();
                failures.append('\n').append(field.getName()).append(": ").append(cause);
            }
        }
        assertTrue(count + " layouts" + failures, count > 0 && failures.length() == 0);
    }
}
