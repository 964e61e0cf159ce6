/*
 * Response type that adds nothing to BaseModel and keeps an untyped payload.
 */
package com.telbenix.mihua.net

import com.telbenix.mihua.net.repository.BaseModel

class MovieDetailResponse : BaseModel<Any>() {
}
