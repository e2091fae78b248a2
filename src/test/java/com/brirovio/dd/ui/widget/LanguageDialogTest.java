/*
 * Opens LanguageDialog from the settings screen before each test, picks a row and presses OK.
 * Picking row 1 must store that language in LanguageRepo and apply it to LocaleUtil and the
 * application's resources. It must also restart Main in a fresh task while finishing settings.
 * Picking row 0 only dismisses the dialog, and the JVM default locale is saved and restored around
 * each test.
 */
package com.brirovio.dd.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.app.util.LocaleUtil;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.data.model.Language;
import com.brirovio.dd.data.repository.LanguageRepo;
import com.brirovio.dd.ui.MainActivity;
import com.brirovio.dd.ui.me.setting.activity.SettingActivity;
import com.dream.like.lite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Locale;

/** The language choice from Settings: the app's locale changes and Main restarts. */
@RunWith(RobolectricTestRunner.class)
public class LanguageDialogTest {
  /**
   * Captured when the test instance is made, before any choice can change the default.
   */
  private final Locale systemDefault = Locale.getDefault();
  private ActivityController<SettingActivity> controller;
  private SettingActivity settings;
  private LanguageDialog dialog;

  @Before
  public void openDialog() {
    controller = Robolectric.buildActivity(SettingActivity.class).setup();
    settings = controller.get();
    settings.findViewById(R.id.language_tv).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The dialog is found by the tag it was shown with, its class name; the idle before it lets
    // the fragment commit.
    dialog = (LanguageDialog) settings.getSupportFragmentManager()
        .findFragmentByTag(LanguageDialog.class.getName());
  }

  @After
  public void tearDown() {
    controller.close();
    Locale.setDefault(systemDefault);
  }

  private void choose(int row) {
    RecyclerView list = dialog.getDialog().findViewById(R.id.select_language_rv);
    // The dialog's list gets no layout pass on its own here. Measuring and laying it out in a 1000
    // by 4000 box creates the view holders; without them findViewHolderForAdapterPosition returns
    // null.
    list.measure(0, 0);
    list.layout(0, 0, 1000, 4000);
    list.findViewHolderForAdapterPosition(row).itemView.performClick();
    dialog.getDialog().findViewById(R.id.select_language_tv_ok).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void choosingALanguageAppliesItAndRestartsMain() {
    List<Language> languages = LanguageRepo.getInstance().loadAll();
    // Row positions follow loadAll order, so row 1 is expected to apply the second language's
    // code.
    String code = languages.get(1).getLanguage();
    choose(1);

    MainApplication app = MainApplication.getInstance();
    assertEquals(code, LanguageRepo.getInstance().getSelectedLanguage().getLanguage());
    assertEquals(code, LocaleUtil.getLocale(app).getLanguage());
    assertEquals(code, app.getResources().getConfiguration().getLocales().get(0).getLanguage());
    assertTrue(settings.isFinishing());
    Intent main = shadowOf(settings).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    // Masking keeps only the two task flags, so other flags on the intent do not affect the check.
    assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK,
        main.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
  }

  @Test
  public void keepingTheSameLanguageOnlyCloses() {
    // Row 0 is the language already in use here, so OK just dismisses the dialog.
    choose(0);
    assertFalse(dialog.isAdded());
    assertFalse(settings.isFinishing());
    assertNull(shadowOf(settings).getNextStartedActivity());
  }
}
