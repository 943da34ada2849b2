/*
 * Splits the start property into a screen, its extras and a list of steps, launches that screen
 * through AppDriver and applies the steps in order, letting the app run for 4000 ms after the
 * launch and after each step. show() reports the state after each of these, and the static counter
 * sent, shared across calls, makes each outgoing intent print only once.
 */
package com.ralmenex.yearcalendar.activity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's start (see README): -Dstart="[Screen [key=value ...]] [step ...]" launches the screen
 * (SplashFace, the launcher, by default) with those extras, as `am start` would, then performs
 * the steps: tap:ID_OR_TEXT, hold:ID_OR_TEXT (a long press), type:ID=TEXT, allow, deny, back ('quotes'
 * keep spaces). After the launch and each step it prints the screen and saves target/screens/N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        List<String> args = new ArrayList<>();
        // A token is one or more runs of characters that are neither spaces nor quotes, or quoted
        // stretches, so "type:name='Ann Lee'" stays a single token and becomes "type:name=Ann Lee"
        // once the quotes are removed.
        Matcher m = Pattern.compile("(?:[^\\s']+|'[^']*')+").matcher(System.getProperty("start", ""));
        while (m.find()) {
            args.add(m.group().replace("'", ""));
        }
        // The first token counts as a screen only if it cannot be a step, meaning it has no colon
        // and is not allow, deny or back; "tap:ok back" therefore starts SplashFace.
        String screen = args.isEmpty() || args.get(0).contains(":") || args.get(0).matches("allow|deny|back") ? "SplashFace" : args.remove(0);
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                screen.contains(".") ? screen : "com.ralmenex.yearcalendar.activity." + screen);
        // Only the tokens right after the screen are taken as extras, and only while no colon
        // comes before their '='; "type:a=b" stays a step. Every extra is put as a String.
        while (!args.isEmpty() && args.get(0).matches("[^:]+=.*")) {
            String[] kv = args.remove(0).split("=", 2);
            intent.putExtra(kv[0], kv[1]);
        }
        new File("target/screens").mkdirs();
        AppDriver app = new AppDriver().launch(intent).run(4000);
        show(app, 0, "start " + screen);
        for (int i = 0; i < args.size(); i++) {
            String step = args.get(i);
            if (step.startsWith("tap:")) {
                app.tap(step.substring(4));
            } else if (step.startsWith("hold:")) {
                app.hold(step.substring(5));
            } else if (step.startsWith("type:")) {
                String[] kv = step.substring(5).split("=", 2);
                app.type(kv[0], kv[1]);
            } else if (step.equals("allow")) {
                app.allow();
            } else if (step.equals("deny")) {
                app.deny();
            } else if (step.equals("back")) {
                app.back();
            } else {
                throw new IllegalArgumentException("unknown step: " + step);
            }
            // The steps are numbered from 1 because the launch itself was shown as 0.
            show(app.run(4000), i + 1, step);
        }
    }

    /**
     * The index in app.outside up to which the intents have already been printed.
     */
    private static int sent;

    private static void show(AppDriver app, int n, String step) throws Exception {
        System.out.println("== " + n + " " + step + " -> " + (app.current() == null ? "(no screen)" : app.screen()));
        for (; sent < app.outside.size(); sent++) {
            Intent out = app.outside.get(sent);
            // A wrapping intent, such as a chooser, carries the real intent in EXTRA_INTENT, so
            // that one and its extras are printed as well.
            Intent inner = out.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("   sent out: " + out + (inner == null ? "" : " " + inner + " " + inner.getExtras()));
        }
        // With no screen left, for example after the last one is closed with back, nothing is
        // saved.
        if (app.current() != null) {
            app.screenshot("target/screens/" + n + ".png");
        }
    }
}
