/*
 * Fills in list and strike rendering for Html.fromHtml, which calls handleTag at each opening and
 * closing of a tag it doesn't handle itself. Two stacks carry state across those calls. The stacks
 * live in the instance, so one handler per fromHtml call keeps an unclosed list or strike from
 * carrying into the next text.
 */
package com.daltavia.utils;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

import org.xml.sax.XMLReader;

import java.util.Stack;

/**
 * Tags that Html.fromHtml passes on because it has no handling of its own: lists (ul/ol/li) as
 * bullet or numbered lines, and strike. Newer Android versions draw ul/li and strike themselves
 * and only pass on what they lack.
 */
public class HtmlTagHandler implements Html.TagHandler {
  // Next number of each open list, innermost last; 0 marks a bullet (ul) list.
  private final Stack<Integer> lists = new Stack<Integer>();
  // Where each open strike started in the text.
  private final Stack<Integer> strikeStarts = new Stack<Integer>();

  @Override
  public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
    if(tag.equalsIgnoreCase("ul") || tag.equalsIgnoreCase("ol")) {
      if(opening) {
        // ol numbering starts at 1; ul gets 0, which the li branch reads as a bullet.
        lists.push(tag.equalsIgnoreCase("ol") ? 1 : 0);
      } else if(!lists.isEmpty()) {
        lists.pop();
      }
      startLine(output);
    } else if(tag.equalsIgnoreCase("li")) {
      startLine(output);
      if(opening) {
        // Two spaces of indent per nesting level, then the bullet or the number.
        for(int level = 1; level < lists.size(); level++) {
          output.append("  ");
        }
        // An li outside any list is drawn as a bullet.
        int number = lists.isEmpty() ? 0 : lists.peek();
        if(number == 0) {
          output.append("\u2022 ");
        } else {
          output.append(number + ". ");
          // Stores the next number back into the innermost list, so after item 1 it holds 2.
          lists.set(lists.size() - 1, number + 1);
        }
      }
    } else if(tag.equalsIgnoreCase("strike") || tag.equalsIgnoreCase("s") || tag.equalsIgnoreCase("del")) {
      if(opening) {
        strikeStarts.push(output.length());
      } else if(!strikeStarts.isEmpty()) {
        // The span covers the text appended between the opening and closing tags; a closing tag
        // with no matching opening one is ignored.
        output.setSpan(new StrikethroughSpan(), strikeStarts.pop(), output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
  }

  // Begins a new line unless the text is empty or already ends with one.
  private static void startLine(Editable output) {
    if(output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
      output.append("\n");
    }
  }
}
