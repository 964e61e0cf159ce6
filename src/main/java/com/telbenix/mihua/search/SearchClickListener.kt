/*
 * Handles the search bar's right button by cleaning the typed text and then either searching with
 * it or closing the activity. The button label, which SearchTextWatcher sets, decides which path
 * runs, so both classes must use the same string resources.
 */
package com.telbenix.mihua.search

import android.view.View
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import java.util.regex.Matcher
import java.util.regex.Pattern

internal class SearchClickListener(val activity: SearchActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val rightStr = activity.findViewById<SearchTitle>(R.id.search_bar).rightText.text.toString()
        val rawInputStr = activity.findViewById<SearchTitle>(R.id.search_bar).inputEt.text.toString().trim()
        // Quotes are dropped before the symbol pass below. The text is trimmed again after symbols
        // go, because removing them can leave new edge spaces, as with "! a".
        val unquotedStr = rawInputStr.replace("\"", "")

        // 符号替换
        val symbolPattern = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]")
        val matcher: Matcher = symbolPattern.matcher(unquotedStr)
        val strippedStr = matcher.replaceAll("")

        // 去除首尾空格
        var startIndex = 0
        var endIndex = strippedStr.length - 1
        var trimSpaceFinished = false
        // The loop first moves startIndex past removable characters, then walks endIndex back. For
        // "  ab " it stops with start 2 and end 3, so the substring after the increment is "ab".
        // Empty or all-blank text yields an empty string.
        while (startIndex <= endIndex) {
            val currentIndex = if (!trimSpaceFinished) {
                startIndex
            } else {
                endIndex
            }
            // 只要是空格、不可见字符（如换行、回车等）都处理为可移除的
            val removable = strippedStr[currentIndex].code <= ' '.code
            if (!trimSpaceFinished) {
                if (!removable) {
                    trimSpaceFinished = true
                } else {
                    startIndex++
                }
            } else {
                if (!removable) {
                    break
                }
                endIndex--
            }
        }
        endIndex += 1
        // 去除首尾特定字符后的最终字符串
        // 搜索内容不能大于10个字
        var finalStr = strippedStr.subSequence(startIndex, endIndex).toString()
        // Longer text keeps only its first 10 characters, so "abcdefghijkl" becomes "abcdefghij".
        if (finalStr.length > 10) {
            finalStr = finalStr.substring(0, 10)
        }

        if (rightStr == App.app.resources.getString(R.string.search)) {
            // 搜索
            activity.performSearch(finalStr)
        } else {
            // 取消
            activity.finish()
        }
    }
}
