/*
 * Immutable holder for a URL string that may be null.
 */
package com.telbenix.mihua.detail

class UrlHolder(val url: String?)
