package com.priverex.story.maker.pro.network.pojo

/** A highlight category and the path of the image that stands for it. */
class GetAllCategoryRes(var category: String? = null, var image: String? = null)

class GetAllImagesFromCatNameRes(var type: String? = null, var fileName: String? = null)

class ImageSearchPojo(var category: String? = null, var type: String? = null, var fileName: String? = null)
