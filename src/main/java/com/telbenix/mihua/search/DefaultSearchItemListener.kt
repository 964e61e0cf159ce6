/*
 * Implements SearchItemListener with an empty body; SearchResultFragment gives it to its result
 * adapter.
 */
package com.telbenix.mihua.search

class DefaultSearchItemListener : SearchItemListener
