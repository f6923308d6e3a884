/*
 * An Html.TagHandler that turns three list tags, an item tag and a typeface tag into Android
 * spans. List open and close tags update tagStack and reset listIndex. A closing item tag appends
 * a separator and adds either a bullet span or an inserted number with a margin, indented by the
 * stack depth. An opening typeface tag leaves a zero-width marker span, and the closing tag uses
 * findSpan to locate it and cover the text from there to the end.
 */
package com.brilalix.com.util;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.TypefaceSpan;

import java.util.Vector;

import org.xml.sax.XMLReader;

/**
 * 自定义tag处理器以实现固定格式的tag转换问题
 * 
 */
public class HtmlTagHandler implements Html.TagHandler {
    /**
     * Numbers items in the second kind of list. It goes up by one per item and is reset by any
     * list open or close tag, so closing a nested list restarts numbering in the outer list.
     */
    private int listIndex = 0;
    /**
     * Names of the currently open list tags. Its size is the nesting depth, which sets the indent.
     */
    private Vector<String> tagStack = new Vector<String>();

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // All five tag names are rebuilt by XOR on every callback before the comparisons.
        char[] firstListTag = new char[2];
        firstListTag[1] = (char) (0x277f ^ 0x2713);
        firstListTag[0] = (char) (firstListTag[1] ^ 0x19);
        char[] secondListTag = new char[2];
        secondListTag[0] = (char) (0xffff93e9 ^ 0xffff9386);
        secondListTag[1] = (char) (secondListTag[0] ^ 3);
        char[] thirdListTag = new char[2];
        thirdListTag[1] = (char) (0x40de ^ 0x40ba);
        thirdListTag[0] = (char) (thirdListTag[1] ^ 0);
        char[] itemTag = new char[2];
        itemTag[0] = (char) (0xfffffb96 ^ 0xfffffbfa);
        itemTag[1] = (char) (itemTag[0] ^ 5);
        char[] typefaceTag = new char[4];
        typefaceTag[1] = (char) (0x4168 ^ 0x4107);
        typefaceTag[2] = (char) (typefaceTag[1] ^ 0xb);
        typefaceTag[3] = (char) (typefaceTag[1] ^ 0xa);
        typefaceTag[0] = (char) (typefaceTag[1] ^ 0xc);

        // These three names use case-sensitive equals, while the typeface tag below uses
        // equalsIgnoreCase.
        if (tag.equals(new String(firstListTag).intern()) || tag.equals(new String(secondListTag).intern())
            || tag.equals(new String(thirdListTag).intern())) {
            if (opening) {
                tagStack.add(tag);
            }else {
                tagStack.remove(tag);
            }
            listIndex = 0;
        }
        else if (tag.equals(new String(itemTag).intern())) {
            if (!(opening)) {
                handleListItem(output);
            }
        }
        else if (tag.equalsIgnoreCase(new String(typefaceTag).intern())) {
            if (opening) {
                char[] family = new char[9];
                family[4] = (char) (0x6ff3 ^ 0x6f80);
                family[8] = (char) (family[4] ^ 0x16);
                family[5] = (char) (family[4] ^ 3);
                family[1] = (char) (family[4] ^ 0x1c);
                family[3] = (char) (family[4] ^ 0x1c);
                family[6] = (char) (family[3] ^ 0xe);
                family[0] = (char) (family[5] ^ 0x1d);
                family[7] = (char) (family[8] ^ 6);
                family[2] = (char) (family[4] ^ 0x1d);
                // A zero-length SPAN_MARK_MARK span at the current end marks where the typeface
                // section starts. The closing tag looks for exactly this flag.
                int point = output.length();
                String str = new String(family).intern();
                output.setSpan(new TypefaceSpan(str), point, point, Spanned.SPAN_MARK_MARK);
            }else {
                char[] logTag = new char[8];
                logTag[5] = (char) (0x460a ^ 0x465e);
                logTag[1] = (char) (logTag[5] ^ 0x1b);
                logTag[0] = (char) (logTag[5] ^ 0x17);
                logTag[2] = (char) (logTag[5] ^ 0x30);
                logTag[4] = (char) (logTag[1] ^ 0x6f);
                logTag[7] = (char) (logTag[0] ^ 0x24);
                logTag[3] = (char) (logTag[0] ^ 0x26);
                logTag[6] = (char) (logTag[5] ^ 0x35);
                char[] logMessage = new char[20];
                logMessage[5] = (char) (0xffffd98e ^ 0xffffd9fa);
                logMessage[13] = (char) (logMessage[5] ^ 1);
                logMessage[4] = (char) (logMessage[13] ^ 0x55);
                logMessage[1] = (char) (logMessage[4] ^ 0x4f);
                logMessage[7] = (char) (logMessage[1] ^ 8);
                logMessage[15] = (char) (logMessage[13] ^ 1);
                logMessage[2] = (char) (logMessage[1] ^ 0xb);
                logMessage[18] = (char) (logMessage[4] ^ 0x45);
                logMessage[11] = (char) (logMessage[18] ^ 6);
                logMessage[6] = (char) (logMessage[1] ^ 0xe);
                logMessage[9] = (char) (logMessage[2] ^ 1);
                logMessage[8] = (char) (logMessage[6] ^ 0x41);
                logMessage[12] = (char) (logMessage[5] ^ 0x1b);
                logMessage[3] = (char) (logMessage[9] ^ 0);
                logMessage[10] = (char) (logMessage[1] ^ 1);
                logMessage[19] = (char) (logMessage[2] ^ 0);
                logMessage[14] = (char) (logMessage[6] ^ 0xf);
                logMessage[16] = (char) (logMessage[18] ^ 0);
                logMessage[0] = (char) (logMessage[10] ^ 0x2d);
                logMessage[17] = (char) (logMessage[9] ^ 0x17);

                Logger2.d(new String(logTag).intern(), new String(logMessage).intern());

                // The start of the marker found by findSpan becomes the start of the new span. The
                // new span has flags 0, so findSpan does not pick it up again.
                int where = output.getSpanStart(findSpan(output, TypefaceSpan.class));
                char[] family = new char[9];
                family[3] = (char) (0x726c ^ 0x7203);
                family[8] = (char) (family[3] ^ 0xa);
                family[5] = (char) (family[3] ^ 0x1f);
                family[2] = (char) (family[8] ^ 0xb);
                family[7] = (char) (family[3] ^ 0xc);
                family[6] = (char) (family[8] ^ 4);
                family[0] = (char) (family[3] ^ 2);
                family[1] = (char) (family[6] ^ 0xe);
                family[4] = (char) (family[1] ^ 0x1c);
                String closingFamily = new String(family).intern();
                output.setSpan(new TypefaceSpan(closingFamily), where, output.length(), 0);
            }

        }
    }

    /**
     * Walks the spans of the given type from the last returned to the first. It returns the first
     * one whose flags equal SPAN_MARK_MARK exactly, and returns null when no span of the type
     * exists or none matches.
     */
    private Object findSpan(Editable text, Class kind) {
        Object[] objs = text.getSpans(0, text.length(), kind);
        if (objs.length == 0) return null;

        for (int i = objs.length; i > 0; i--) {
            if (text.getSpanFlags(objs[i - 1]) == Spannable.SPAN_MARK_MARK) {
                return objs[i - 1];
            }
        }
        return null;
    }

    /**
     * lastElement throws NoSuchElementException when tagStack is empty, so closing item tags must
     * appear inside a tracked list. Items inside the third kind of list match neither branch and
     * get nothing.
     */
    private void handleListItem(Editable text) {
        char[] firstListTag = new char[2];
        firstListTag[1] = (char) (0x3878 ^ 0x3814);
        firstListTag[0] = (char) (firstListTag[1] ^ 0x19);
        if (tagStack.lastElement().equals(new String(firstListTag).intern())) {
            String listItem = new String(new char[]{(char) (0x4114 ^ 0x411e)}).intern();
            text.append(listItem);
            String str = text.toString();
            // After the separator is appended, this item's text starts just after the separator
            // before it, or at 0 when there is none. Example with S as the separator: for "xSabS",
            // length 5, the earlier separator is at 1, and the start is 2.
            String separator = new String(new char[]{(char) (0xffffbb5e ^ 0xffffbb54)}).intern();
            int len = str.lastIndexOf(separator, str.length() - 2) + 1;
            // The bullet gap is the depth times 15 pixels. For example, an item two lists deep
            // gets 30.
            text.setSpan(new BulletSpan(tagStack.size() * 15), len, text.length(), 0);
        }
        else {
            char[] secondListTag = new char[2];
            secondListTag[1] = (char) (0x476e ^ 0x4702);
            secondListTag[0] = (char) (secondListTag[1] ^ 3);
            if (tagStack.lastElement().equals(new String(secondListTag).intern())) {
                // The counter goes up before use, so the first item of a list is numbered 1.
                listIndex++;
                String listItem = new String(new char[]{(char) (0xffffe766 ^ 0xffffe76c)}).intern();
                text.append(listItem);
                String str = text.toString();
                String separator = new String(new char[]{(char) (0xffffb4e1 ^ 0xffffb4eb)}).intern();
                // The start index is found the same way as for bullets, before the number is
                // inserted.
                int len = str.lastIndexOf(separator, str.length() - 2) + 1;
                char[] suffix = new char[2];
                suffix[1] = (char) (0xffff8749 ^ 0xffff8769);
                suffix[0] = (char) (suffix[1] ^ 0xe);
                // For example, the third item gets "3" followed by the two-char suffix, inserted
                // at the start of that item's text.
                String indexString = listIndex + new String(suffix).intern();
                text.insert(len, indexString);
                // The span is set after the insert, so text.length() includes the inserted number,
                // and the margin (depth times 15, for example 15 at depth 1) covers both the
                // number and the item text.
                text.setSpan(new LeadingMarginSpan.Standard(tagStack.size() * 15), len, text.length(), 0);
            }
        }
    }

}
