/*
 * Produces the fixed category list and maps a source id to a label. Each bean pairs a numeric list
 * id with a name from one of four lazily built name lists. getCategories builds a new list of 34
 * beans on every call, in the order 1..17, 19, 42, 53, 46..48, 91..98, 99..101. The list is
 * therefore not sorted by id.
 */
package com.telbenix.mihua.util

import com.telbenix.mihua.bean.JCategoryBean

object CategoryCatalog {
    // 主分类名称，依次对应 id 1..17
    private val mainNames by lazy {
        arrayListOf("", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "",
            "", "")
    }

    // 依次对应 id 46..48
    private val extraNames by lazy {
        arrayListOf("", "", "")
    }

    private val regionNames by lazy {
        arrayListOf("", "", "", "", "", "",
            "", "")
    }

    private val typeNames by lazy {
        arrayListOf("", "", "")
    }

    fun getCategories(): ArrayList<JCategoryBean> = arrayListOf<JCategoryBean>().apply {
        for (id in 1..17) {
            add(JCategoryBean().apply {
                list_id = id
                // Each range reads its name list at id minus the range start, so list sizes must
                // match range lengths of 17, 3, 8 and 3. A shorter list would throw
                // IndexOutOfBoundsException.
                list_name = mainNames[id - 1]
            })
        }
        add(JCategoryBean().apply {
            list_id = 19
            list_name = ""
        })
        add(JCategoryBean().apply {
            list_id = 42
            list_name = ""
        })
        add(JCategoryBean().apply {
            list_id = 53
            list_name = ""
        })
        for (id in 46..48) {
            add(JCategoryBean().apply {
                list_id = id
                list_name = extraNames[id - 46]
            })
        }
        for (id in 91..98) {
            add(JCategoryBean().apply {
                list_id = id
                list_name = regionNames[id - 91]
            })
        }
        for (id in 99..101) {
            add(JCategoryBean().apply {
                list_id = id
                list_name = typeNames[id - 99]
            })
        }
    }

    /**
     * Only ids 1 to 6 have their own branch; every other value, including 0 or negative ids, takes
     * the else branch.
     */
    fun getSourceLabel(sourceId: Int): String = when (sourceId) {
        1 -> ""
        2 -> ""
        3 -> ""
        4 -> ""
        5 -> ""
        6 -> ""
        else -> ""
    }
}
