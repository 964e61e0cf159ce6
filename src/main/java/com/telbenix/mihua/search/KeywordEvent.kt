/*
 * Event that TagClickListener posts on EventBus with a tapped keyword.
 */
package com.telbenix.mihua.search

class KeywordEvent(val keyword: String)
