package com.ixnevex.fc.component.core.network

import java.io.IOException

/**
 * An answer of the server whose code is not 200: code and msg of the envelope.
 */
class DataException(val code: Int, msg: String?) : IOException(msg)
