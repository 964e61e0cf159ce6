/*
 * An interface that declares no members.
 */
package com.telbenix.mihua.search

interface SearchCallback
