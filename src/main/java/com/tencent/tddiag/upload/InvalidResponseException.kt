package com.tencent.tddiag.upload

import java.io.IOException

/** A storage answer that is missing or not a success. */
class InvalidResponseException(message: String? = null) : IOException(message)
