/*
 * Builds coloured text in two ways. The SpannableStringBuilder methods attach ForegroundColorSpan
 * objects to index ranges. The getSpanned overloads wrap pieces in markup built from decrypted
 * strings and parse it with Html.fromHtml. Colour arrays pair with text arrays by index: span
 * methods leave unpaired text uncoloured, and the string-array getSpanned drops it.
 */
package com.lorvevia.magictalk.util;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import app.StringDecryptor;

public class StringDesignUtil {
    /**
     * 改变 fromIndex 到 toIndex 之间的文字颜色
     */
    public static SpannableStringBuilder getSpannableStringBuilder(String text, int color, int fromIndex, int toIndex) {
        SpannableStringBuilder resultSpannableStringBuilder = new SpannableStringBuilder(text);
        // A span is set only when 0 <= fromIndex < toIndex <= length. For "Hello", 1 to 3 colours
        // "el", while 3 to 3 or 2 to 9 leave the text plain.
        if(fromIndex >= 0 && toIndex >fromIndex && toIndex <= text.length()) {
            resultSpannableStringBuilder.setSpan(new ForegroundColorSpan(color),
                    fromIndex, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return resultSpannableStringBuilder;
    }

    /**
     * 改变文字颜色
     */
    public static SpannableStringBuilder getSpannableStringBuilder(String allString, String[] targets, int[] colors) {
        SpannableStringBuilder resultSpannableStringBuilder = new SpannableStringBuilder(allString);

        if (targets != null) {
            for (int i = 0; i < targets.length; i++) {
                String target = targets[i];
                if(!TextUtils.isEmpty(target)) {
                    // Only the first occurrence of each target is coloured, since indexOf returns
                    // the earliest match; target "ab" in "xabab" colours indices 1 to 3.
                    if (allString.contains(target) && colors != null && colors.length > i) {
                        int color = colors[i];
                        int startIndex = allString.indexOf(target);
                        int endIndex = startIndex + target.length();
                        // For a non-empty target that contains() has confirmed, this range check
                        // always holds.
                        if (endIndex > startIndex && endIndex <= allString.length()) {
                            resultSpannableStringBuilder.setSpan(new ForegroundColorSpan(color),
                                    startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }
        return resultSpannableStringBuilder;
    }


    /**
     * 改变指定的字符串为颜色
     */
    public static Spanned getSpanned(String str, String changeStr , String colorStr){
        String lookcolorLT = StringDecryptor.decrypt("");
        String lookcolorMID = StringDecryptor.decrypt("");
        String lookcolorEND = StringDecryptor.decrypt("");
        StringBuilder stringBuild = new  StringBuilder(lookcolorLT);
        stringBuild.append(colorStr).append(lookcolorMID).append(changeStr).append(lookcolorEND);
        // replace swaps every occurrence of changeStr, unlike the span methods, and the whole
        // rewritten string is then parsed as HTML.
        return Html.fromHtml(str.replace(changeStr,stringBuild.toString()));
    }

    public static Spanned getSpanned(String str, String[] changeStr, String[] colorStrs){
        if(changeStr != null && colorStrs != null){
            for(int i = 0 ; i < changeStr.length; i++){
                if(colorStrs.length > i){
                    String lookcolorLT = StringDecryptor.decrypt("");
                    String lookcolorMID = StringDecryptor.decrypt("");
                    String lookcolorEND = StringDecryptor.decrypt("");
                    StringBuilder stringBuild = new  StringBuilder(lookcolorLT);
                    stringBuild.append(colorStrs[i]).append(lookcolorMID).append(changeStr[i]).append(lookcolorEND);
                    // Each replacement runs on the already rewritten string, so a later changeStr
                    // that matches text inside earlier inserted markup is replaced there too.
                    str = str.replace(changeStr[i],stringBuild.toString());

                }
            }
        }
        return Html.fromHtml(str);
    }

    /**
     * 改变字体颜色
     */
    public static Spanned getSpanned(String[] str, String[] colorStr){
        StringBuffer s = new StringBuffer();
        if(str != null && colorStr != null){
            for(int i = 0; i < str.length; i++){
                if(colorStr.length>i){
                    String lookcolorLT = StringDecryptor.decrypt("");
                    String lookcolorMID = StringDecryptor.decrypt("");
                    String lookcolorEND = StringDecryptor.decrypt("");
                    // Pieces without a colour are left out entirely, so str {"a","b"} with one
                    // colour yields only "a".
                    s.append(lookcolorLT + colorStr[i] + lookcolorMID + str[i] + lookcolorEND);
                }
            }
        }

        return Html.fromHtml(s.toString());
    }

    /**
     * 改变文字颜色
     */
    public static SpannableStringBuilder getSpannableStringBuilder(String[] texts, int[] colors) {
        SpannableStringBuilder resultSpannableStringBuilder = new SpannableStringBuilder();

        if (texts != null) {
            for (int i = 0; i < texts.length; i++) {
                // The start is read before the append so the span covers exactly this piece; texts
                // {"ab","cd"} give spans 0 to 2 and 2 to 4, and pieces past colors are appended
                // uncoloured.
                int startIndex = resultSpannableStringBuilder.length();
                String text = texts[i];
                resultSpannableStringBuilder.append(text);
                if(colors != null && colors.length > i){
                    int color = colors[i];
                    resultSpannableStringBuilder.setSpan(new ForegroundColorSpan(color),
                            startIndex, resultSpannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return resultSpannableStringBuilder;
    }

}
