/*
 * Declares no members; DefaultSearchItemListener is its implementation shown here.
 */
package com.telbenix.mihua.search

interface SearchItemListener
