package com.priverex.story.maker.pro.network.pojo.commonconfig

/** An in-house ad: the app's package id, its name and its icon address. */
class Ad(var id: String? = null, var name: String? = null, var icon: String? = null)

class CommonConfigRes(var ads: List<Ad>? = null, var fonts: List<String>? = null)
