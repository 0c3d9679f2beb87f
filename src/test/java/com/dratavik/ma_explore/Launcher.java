/*
 * Drives the app by hand. main runs this class under JUnit so that its RunWith gives run a
 * Robolectric environment. run launches MainActivity, then performs each call from the "calls"
 * system property in order, lets Host.settle run and reports. perform handles "intent", "back" and
 * "click" itself and passes every other word to call, which finds a MainActivity method through
 * reflection. report prints only what is new since the last report, using counters and the last
 * web view URL kept in fields across calls.
 */
package com.dratavik.ma_explore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app as Android would, then plays Unity's part: makes each call of the "calls" system
 * property (';' between calls, e.g. "unityShowPay gem10 Gems 0.99 1; click Cancel") and prints
 * what came back. Besides MainActivity's methods it takes "intent URI", "back" and "click TEXT".
 * Not a test: surefire leaves it out by its name (README: the start command).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	/**
	 * Set by run before any call; perform and report read the current activity through it, and
	 * "intent" is delivered through it.
	 */
	private ActivityController<MainActivity> controller;
	/**
	 * How many Unity messages, toasts and shown dialogs report has already printed; each report
	 * resumes from these indexes, so an entry is printed once.
	 */
	private int messagesSeen, toastsSeen, dialogsSeen;
	/**
	 * URL that report last saw in a web view, or null; a line is printed only when this changes.
	 */
	private String webViewUrl;

	public static void main(String[] args) {
		// Failures are printed with their traces, and the exit code is 0 only when run passed.
		Result result = JUnitCore.runClasses(Launcher.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		System.out.println("> launch");
		controller = Host.launch(new Intent(Intent.ACTION_MAIN));
		report();
		// An unset property gives "", which splits into one empty call that is skipped below;
		// "back; click Cancel" gives the two calls "back" and "click Cancel".
		for (String call : System.getProperty("calls", "").split(";")) {
			// Trimming first keeps a leading space from making an empty first word; the words
			// after the first become the arguments.
			List<String> words = Arrays.asList(call.trim().split("\\s+"));
			if (words.get(0).isEmpty())
				continue;
			System.out.println("> " + call.trim());
			perform(words.get(0), words.subList(1, words.size()));
			Host.settle();
			report();
		}
	}

	private void perform(String name, List<String> args) throws Exception {
		MainActivity activity = controller.get();
		// When a dialog is showing, back and click go to it instead of the activity window, as
		// input would reach the front window.
		Dialog dialog = Host.topDialog();
		if (name.equals("intent")) {
			// The controller's newIntent hands the running activity an ACTION_VIEW intent for the
			// given URI, as onNewIntent would receive it.
			controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(args.get(0))));
		} else if (name.equals("back")) {
			// Both a down and an up event are sent, so handling that reacts to either one is
			// reached.
			for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
				KeyEvent event = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
				if (dialog != null)
					dialog.dispatchKeyEvent(event);
				else
					activity.dispatchKeyEvent(event);
			}
		} else if (name.equals("click")) {
			// The arguments are joined again with single spaces, so a label such as "Puzzle
			// Garden" can be clicked; a label holding runs of spaces cannot be matched.
			String text = String.join(" ", args);
			View root = (dialog != null ? dialog.getWindow() : activity.getWindow()).getDecorView();
			if (!Host.click(root, text))
				System.out.println("  nothing to click: " + text);
		} else {
			call(activity, name, args);
		}
	}

	/**
	 * Takes the first declared method with this name and argument count, in getDeclaredMethods
	 * order, which Java does not fix. Only int, float and boolean parameters are converted; the
	 * others get the raw word. "unityShowPay gem10 Gems 0.99 1" passes "gem10", "Gems", 0.99f and
	 * 1. Boolean.valueOf gives false for any word other than "true", and a word that is not a
	 * number throws and ends the run.
	 */
	private static void call(MainActivity activity, String name, List<String> args)
			throws Exception {
		for (Method method : MainActivity.class.getDeclaredMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (!method.getName().equals(name) || types.length != args.size())
				continue;
			Object[] values = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				String arg = args.get(i);
				values[i] = types[i] == int.class ? Integer.valueOf(arg)
						: types[i] == float.class ? Float.valueOf(arg)
						: types[i] == boolean.class ? Boolean.valueOf(arg) : arg;
			}
			// Lets private and package-private methods be called too. An exception thrown inside
			// the method comes back wrapped and ends the run.
			method.setAccessible(true);
			Object result = method.invoke(activity, values);
			if (method.getReturnType() != void.class)
				System.out.println("  returned: " + result);
			return;
		}
		// Reached only when no method matched both the name and the argument count.
		System.out.println("  no such call: " + name + " with " + args.size() + " arguments");
	}

	private void report() {
		List<String> messages = Host.unityMessages();
		for (; messagesSeen < messages.size(); messagesSeen++)
			System.out.println("  unity: " + messages.get(messagesSeen));
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toastsSeen < toasts.size(); toastsSeen++)
			System.out.println("  toast: " + ReflectionHelpers.getField(shadowOf(toasts.get(toastsSeen)), "text"));
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (; dialogsSeen < dialogs.size(); dialogsSeen++)
			System.out.println("  dialog: " + String.join(" | ",
					Host.texts(dialogs.get(dialogsSeen).getWindow().getDecorView())));
		Intent started;
		// Draining the queue prints each started activity once and leaves it empty for the next
		// report.
		while ((started = shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null)
			System.out.println("  started: " + describe(started));
		// shownWebViewUrl takes the first web view in the window that has loaded a URL. The check
		// below is true only on a change: a URL after null, null after a URL, or a different URL.
		String url = shownWebViewUrl(controller.get().getWindow().getDecorView());
		if (url == null ? webViewUrl != null : !url.equals(webViewUrl))
			System.out.println(url == null ? "  web view hidden" : "  web view shows " + url);
		webViewUrl = url;
		// Printed on every report once finish has been called, not only the first time.
		if (controller.get().isFinishing())
			System.out.println("  activity finishing");
	}

	private static String describe(Intent intent) {
		// Gives action and data, then the target class when the intent names one, then each extra
		// as [key=value].
		StringBuilder s = new StringBuilder(intent.getAction() + " " + intent.getData());
		if (intent.getComponent() != null)
			s.append(" ").append(intent.getComponent().getClassName());
		Bundle extras = intent.getExtras();
		if (extras != null)
			for (String key : extras.keySet())
				s.append(" [").append(key).append("=").append(extras.get(key)).append("]");
		return s.toString();
	}

	private static String shownWebViewUrl(View view) {
		// A web view that has loaded nothing gives null here, so the search goes on to later
		// siblings.
		if (view instanceof WebView)
			return shadowOf((WebView) view).getLastLoadedUrl();
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				String url = shownWebViewUrl(group.getChildAt(i));
				if (url != null)
					return url;
			}
		}
		return null;
	}
}
