/*
 * Plain mutable holder for a video's id, name, picture and added time.
 */
package com.telbenix.mihua.bean

class SimpleLove{
    var vod_id:Int=0
    var addTime:Int=0
    var vod_name:String?=null
    var vod_pic:String?=null
}
