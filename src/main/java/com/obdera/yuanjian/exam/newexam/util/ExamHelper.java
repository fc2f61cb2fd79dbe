/*
 * Stateless static helpers for the exam screens: reading the Wi-Fi SSID, showing and removing a
 * loading overlay, small string and URL rewrites, sizing a ListView to its rows, coloring a text
 * range, a tip dialog, and converting grades between letters, Chinese words and digit codes. No
 * method keeps state, and the only internal call is showScoreTipDialog building its dialog on the
 * themed context from createDialogContext.
 */
package com.obdera.yuanjian.exam.newexam.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obdera.log.Logger2;
import com.obdera.util.NetworkUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.phone.ui.widget.LoadingLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExamHelper {

  /**
   * Both bounds are inclusive because Math.random() is in [0, 1): with min 1 and max 3 the product
   * with 3 truncates to 0, 1 or 2, so the result is 1, 2 or 3.
   */
  public static int randomInRange(int min, int max) {
    return min + (int)(Math.random() * (max - min + 1));
  }

  /**
   * Returns the Wi-Fi SSID without its surrounding double quotes, or an empty string when Wi-Fi is
   * not connected.
   */
  public static String extractQuoted(Context context) {
    String result = "";
    try {
      if (NetworkUtil.isWifiConnected(context)) {
        // 取双引号内部的内容
        result = NetworkUtil.getWifiSsid(context);
        // Keeps the text between the first and last quote. With no quote, or only one, substring
        // throws before result is reassigned; the catch swallows it and the raw SSID from the line
        // above is returned. A null SSID is returned as null the same way.
        result =
            result.substring(result.indexOf("\"") + 1, result
                .lastIndexOf("\""));
      }
    } catch (Exception e) {

    }
    return result;
  }

  /**
   * 移除LoadingLayout
   */
  public static void removeLoadingLayout(ViewGroup parent,
                                         LoadingLayout loadingLayout) {
    if (parent != null && loadingLayout != null) {
      parent.removeView(loadingLayout);
    }
  }


  /**
   * 显示LoadingLayout, 为空时新建
   */
  public static LoadingLayout showLoadingLayout(ViewGroup parentView,
                                                LoadingLayout loadingLayout,
                                                RelativeLayout.LayoutParams params) {

    // Without a parent, nothing is added and the passed layout is returned unchanged, even if it
    // is null.
    if (parentView == null) {
      Logger2.error("showLoadingLayout", "parentView is null");
      return loadingLayout;
    }

    // A layout is created only when none is passed, so callers keep the returned instance and pass
    // it back. addView throws if that instance still has a parent, so remove it with
    // removeLoadingLayout before showing it again.
    if (loadingLayout == null) {
      loadingLayout = new LoadingLayout(parentView.getContext());
      loadingLayout.setBackgroundResource(R.color.white);
    }
    parentView.addView(loadingLayout, params);

    return loadingLayout;
  }

  /**
   * Preference key under which the prepare ID of a syllabus (its root path) is kept.
   */
  public static String getSyllabusKey(String rootPath) {
    return "prepareID_" + rootPath;
  }

  /**
   * 补0
   */
  public static String padWithZeros(String sc) {

    String a = "0000";
    // Left-pads to four characters: "7" takes "000" and becomes "0007". Four characters get no
    // zeros; a longer string gives substring a negative end and it throws.
    String zeros = a.substring(0, 4 - sc.length());
    return zeros + sc;
  }

  /**
   * 过滤所有非数字的符号
   */
  public static String stripNonDigits(String time) {

    // Drops every character outside 0 to 9, so "12:05:30" becomes "120530".
    Pattern pattern = Pattern.compile("[^0-9]");
    Matcher matcher = pattern.matcher(time);
    return matcher.replaceAll("").trim();
  }

  public static String buildBackupUrl(String ip, String url) {

    String url_bak = "";

    // A url without "//" returns an empty string.
    if (url.indexOf("//") != -1) {
      String[] split = url.split("//");
      String s = split[0];
      url_bak = s + "//" + ip;

      int begin_index = 0;
      if (split.length < 2) {
        System.out.println("url_bak:" + url_bak);
      } else {

        // Only split[1] is read, so any later "//" in url cuts off what follows it.
        String second_part = split[1];
        boolean flag = second_part.indexOf("/") != -1;
        if (flag) {
          String[] split1 = second_part.split("/");
          // split drops trailing empty strings, so a url ending in host/ yields a single segment
          // and no path is appended.
          if (split1.length > 1) {
            begin_index = 1;

            for (int i = begin_index; i < split1.length; i++) {
              url_bak += "/" + split1[i];
            }

          }
          System.out.println("url_bak:" + url_bak);
        } else {

          System.out.println("url_bak:" + url_bak);
        }

      }
    }
    return url_bak;
  }

  /**
   * Sets the ListView's height to the sum of its row heights plus dividers, so every row fits
   * without scrolling. It returns unchanged when no adapter is set. getLayoutParams must be
   * non-null.
   */
  public static void fitListViewHeight(ListView lv) {
    ListAdapter stuAdapter;
    int sumHeight = 0;
    if ((stuAdapter = lv.getAdapter()) == null) {
      return;
    }
    for (int i = 0; i < stuAdapter.getCount(); i++) {
      // Each row is built fresh with a null convertView. measure(0, 0) passes UNSPECIFIED specs,
      // so each row reports its natural height.
      View temp = stuAdapter.getView(i, null, lv);
      temp.measure(0, 0);// measure完成，获得高宽
      sumHeight += temp.getMeasuredHeight();
    }
    // With zero rows no divider height is added, so the sum stays 0.
    sumHeight += lv.getDividerHeight() * Math.max(stuAdapter.getCount() - 1, 0);
    ViewGroup.LayoutParams param = lv.getLayoutParams();
    param.height = sumHeight;
    lv.setLayoutParams(param);
  }

  /**
   * endIndex is exclusive, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge
   * uncolored. colorText("Score 90", 6, 8, c) colors only "90". Indices outside the text make
   * setSpan throw.
   */
  public static SpannableStringBuilder colorText(String fullText, int startIndex, int endIndex, int color) {
    SpannableStringBuilder colored = new SpannableStringBuilder(fullText);
    ForegroundColorSpan cs = new ForegroundColorSpan(color);
    colored.setSpan(cs, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return colored;
  }

  public static void showScoreTipDialog(Context context) {
    // The dialog is not cancelable, so back and outside taps do nothing; only the confirm button,
    // which cancels it, closes the dialog.
    new AlertDialog.Builder(createDialogContext(context))
        .setMessage("请根据您是否会做该题进行打分，应用不对您录入的答案进行判分。")
        .setCancelable(false)
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
          }
        }).create().show();
  }

  /**
   * Maps a letter, Chinese word or digit grade to its digit code 1 to 5: "B", "优" and "2" all give
   * "2". Null or any other value gives an empty string.
   */
  public static String gradeToCode(String grade) {
    String sc = "";

    if ("A".equals(grade) || "特优".equals(grade) || "1".equals(grade)) {
      sc = "1";
    } else if ("B".equals(grade) || "优".equals(grade) || "2".equals(grade)) {
      sc = "2";
    } else if ("C".equals(grade) || "良".equals(grade) || "3".equals(grade)) {
      sc = "3";
    } else if ("D".equals(grade) || "中".equals(grade) || "4".equals(grade)) {
      sc = "4";
    } else if ("E".equals(grade) || "差".equals(grade) || "5".equals(grade)) {
      sc = "5";
    }
    return sc;
  }

  /**
   * Type 2 yields letters and type 4 yields the Chinese words, each accepted from either the digit
   * or the same form: type 2 with "3" gives "C". Type 3 returns grade unchanged, even null. Any
   * other type, or a grade that matches neither form, gives an empty string.
   */
  public static String normalizeGrade(String gradeType, String grade) {
    String sc = grade;

    if ("2".equals(gradeType)) {
      if ("1".equals(grade) || "A".equals(grade)) {
        return "A";
      } else if ("2".equals(grade) || "B".equals(grade)) {
        return "B";
      } else if ("3".equals(grade) || "C".equals(grade)) {
        return "C";
      } else if ("4".equals(grade) || "D".equals(grade)) {
        return "D";
      } else if ("5".equals(grade) || "E".equals(grade)) {
        return "E";
      }
    } else if ("3".equals(gradeType)) {
      return sc;
    } else if ("4".equals(gradeType)) {

      if ("1".equals(grade) || "特优".equals(grade)) {
        return "特优";
      } else if ("2".equals(grade) || "优".equals(grade)) {
        return "优";
      } else if ("3".equals(grade) || "良".equals(grade)) {
        return "良";
      } else if ("4".equals(grade) || "中".equals(grade)) {
        return "中";
      } else if ("5".equals(grade) || "差".equals(grade)) {
        return "差";
      }

    }
    return "";
  }

  /**
   * Wraps context in the device-default dialog theme so dialogs built on it take that theme.
   */
  public static Context createDialogContext(Context context) {
      return new ContextThemeWrapper(context,
              android.R.style.Theme_DeviceDefault_Dialog);
  }

}
