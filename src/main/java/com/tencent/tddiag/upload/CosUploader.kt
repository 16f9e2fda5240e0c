/*
 * Uploads files to an object storage service over HTTP, signing every request. A file goes up in
 * one PUT, or in a multipart flow: initiate the upload, list parts already stored, put each part,
 * then post the completion XML. Each request method takes the host and path from cosPath and
 * records lowercased, URL-encoded headers and query params in sorted TreeMaps. It passes these
 * with the ticket to signRequest, whose result becomes the Authorization header. The multipart
 * calls share the UploadId from initiateMultipartUpload, and completion needs one ETag per part in
 * part-number order.
 */
package com.tencent.tddiag.upload

import android.annotation.SuppressLint
import android.net.Uri
import android.os.SystemClock
import android.util.Xml
import cos.UploadTicket
import com.tencent.tddiag.util.DiagLogger
import com.tencent.tddiag.util.RequestUtil
import com.tencent.tddiag.util.md5
import com.tencent.tddiag.util.toBase64
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.io.IOException
import java.io.StringWriter
import java.net.URLEncoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TreeMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Holds no fields; the private constructor leaves the companion's instance as the only way in.
 */
internal class CosUploader private constructor() {
    /**
     * Builds the Authorization value from the method, path, and the params and headers the caller
     * has already put into the maps. Because the maps are TreeMaps, the key lists and key=value
     * strings come out in sorted key order.
     */
    fun signRequest(
        method:String,
        path:String,
        paramMap:TreeMap<String, String>?,
        headerMap:TreeMap<String, String>,
        ticket:UploadTicket
    ):kotlin.String {
        val now = RequestUtil.instance.currentTimeSeconds()
        // The window starts now and ends 86400 seconds (one day) later; for now=1000 it is
        // "1000;87400", used as both sign time and key time.
        val signTime = StringBuilder().append(now).append(';').append(now + 86400).toString()
        // the signing key is derived from the temporary secret and the validity window
        val signKey = hmacSha1Hex(ticket._sTmpSecretKey, signTime)

        // With a null paramMap both the param list and the param string are empty, which is what
        // uploadObject signs.
        val urlParamList = paramMap?.keys?.joinToString(";") ?: ""
        val urlParams = paramMap?.entries?.joinToString("&") { "${it.key}=${it.value}" } ?: ""
        val headerList = headerMap.keys.joinToString(";")
        val headers = headerMap.entries.joinToString("&") { "${it.key}=${it.value}" }

        // For initiateMultipartUpload this reads "post", then the path, then "uploads=", then
        // "content-length=0&content-type=application%2Fzip&host=…", each line ending in a newline.
        val formatString = "${method}\n${path}\n${urlParams}\n${headers}\n"

        // The request string is hashed on its own first, and only that hex digest is signed with
        // the derived key.
        val stringToSign = "sha1\n$signTime\n${sha1Hex(formatString)}\n"
        val sanSign = hmacSha1Hex(signKey, stringToSign)

        // The header list names exactly the headerMap keys that went into the signature, so the
        // server checks those headers and no others.
        return "q-sign-algorithm=sha1" +
            "&q-ak=${ticket._sTmpSecretId}" +
            "&q-sign-time=$signTime" +
            "&q-key-time=$signTime" +
            "&q-header-list=$headerList" +
            "&q-url-param-list=$urlParamList" +
            "&q-signature=$sanSign"
    }

    /**
     * Produces lowercase hex with two digits per byte, so a SHA-1 MAC is always 40 characters; the
     * hex signKey is itself used as the key in the second round.
     */
    private fun hmacSha1Hex(key:kotlin.String, data:kotlin.String):kotlin.String {
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(key.toByteArray(), "HmacSHA1"))
        return mac.doFinal(data.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    private fun sha1Hex(data:kotlin.String):kotlin.String =
        MessageDigest.getInstance("SHA-1").digest(data.toByteArray()).joinToString("") { "%02x".format(it) }

    /**
     * Lowercasing the key makes the TreeMap order and the signed names match; the value is
     * form-encoded, so an empty value stays empty.
     */
    fun addEncodedParam(key:kotlin.String, value:kotlin.String, toMap:TreeMap<kotlin.String, kotlin.String>){
        toMap[key.lowercase()] = URLEncoder.encode(value, "UTF-8")
    }

    /**
     * Either target may be null; Host goes only into the map, so it is signed while OkHttp sets
     * the real header from the URL.
     */
    fun addHeader(key:kotlin.String, value:kotlin.String, toReq:Request.Builder?, toMap:TreeMap<kotlin.String, kotlin.String>?){
        toReq?.header(key, value)
        toMap?.put(key.lowercase(), URLEncoder.encode(value, "UTF-8"))
    }

    /**
     * For guid "abcdefgh" the device part is "abcde"; a shorter guid is kept whole and a null one
     * becomes the text "null".
     */
    fun createArchiveName(guid:kotlin.String?):kotlin.String {
        val key = timestampFormat.format(Calendar.getInstance().time)
        val deviceId = when {
            guid != null && guid.length > 5 -> guid.substring(0, 5)
            guid != null -> guid
            else -> "null"
        }
        // Gives a salt from 0 to 99999 so two archives made in the same millisecond rarely share a
        // name.
        val randomSalt = (Math.random() * 100000).toInt()
        return "TDOSLog_${key}_${deviceId}_${randomSalt}.zip"
    }

    fun uploadObject(ticket:UploadTicket, cosPath:kotlin.String, src:File){
        DiagLogger.info("tddiag.cos", "start upload")
        SystemClock.elapsedRealtime()
        val headerMap = TreeMap<kotlin.String, kotlin.String>()
        val tempSrcUrl = Uri.parse(cosPath)
        // A cosPath without host or path fails before any request is sent.
        val url = tempSrcUrl.host ?: throw IOException("Invalid url $cosPath")
        val requestPath = tempSrcUrl.path ?: throw IOException("Invalid url $cosPath")
        val builder = Request.Builder().url(cosPath)
        addHeader("Host", url, null, headerMap)
        addHeader("Content-Type", "application/zip", builder, headerMap)
        addHeader("Content-Length", src.length().toString(), builder, headerMap)
        addHeader("Content-MD5", src.md5().toBase64(), builder, headerMap)
        // Signing happens after every signed header is in headerMap; a header added to the map
        // after this point would not be covered.
        builder.header(
            "Authorization",
            signRequest("put", requestPath, null, headerMap, ticket)
        )
        val request = builder
            .put(src.asRequestBody("application/zip".toMediaTypeOrNull()))
            .build()
        val response = RequestUtil.instance.requestWithoutLog(request)
        response?.close()
        // No response at all gives an exception without a message; a non-2xx status carries its
        // code and message.
        if(response == null)
            throw InvalidResponseException()
        else if(!response.isSuccessful)
            throw InvalidResponseException("code=${response.code}, message=${response.message}")
        else {
            val etag = response.headers["ETag"] ?: ""
            DiagLogger.info("tddiag.cos", "put object finished, etag=$etag")
        }
    }

    /**
     * Returns the UploadId that the later listParts, uploadPart and completeMultipartUpload calls
     * need.
     */
    fun initiateMultipartUpload(ticket:UploadTicket, cosPath:kotlin.String):kotlin.String?{
        DiagLogger.info("tddiag.cos", "create multipart upload")
        val paramMap = TreeMap<kotlin.String, kotlin.String>()
        val headerMap = TreeMap<kotlin.String, kotlin.String>()
        // The bare "uploads" query is signed as the param "uploads" with an empty value, while the
        // signed path stays the plain path.
        val tempPath = "$cosPath?uploads"
        addEncodedParam("uploads", "", paramMap)
        val builder = Request.Builder().url(tempPath)
        val tempSrcUrl = Uri.parse(cosPath)
        val url = tempSrcUrl.host?: throw IOException("Invalid url $cosPath")
        val requestPath = tempSrcUrl.path?: throw IOException("Invalid url $cosPath")
        addHeader("Host", url, null, headerMap)
        addHeader("Content-Type", "application/zip", builder, headerMap)
        addHeader("Content-Length", "0", builder, headerMap)
        builder.header(
            "Authorization",
            signRequest("post", requestPath, paramMap, headerMap, ticket)
        )
        val request = builder
            .post(byteArrayOf().toRequestBody(null))
            .build()
        val response = RequestUtil.instance.requestWithoutLog(request)
        // On success the UploadId is cut out of the XML body; a body without the tag gives "" from
        // substringAfter, and takeIf turns that into null.
        if(response == null)
            throw InvalidResponseException()
        else if(!response.isSuccessful) {
            response.close()
            throw InvalidResponseException("code=${response.code}, message=${response.message}")
        } else
            return response.body?.string()?.substringAfter("<UploadId>", "")
                ?.substringBefore("</UploadId>")?.trim()?.takeIf { it.isNotEmpty() }
    }

    /**
     * Returns one slot per expected part, holding the stored ETag or "" where the server has none;
     * returns null on a failed request or a missing body.
     */
    fun listParts(ticket:UploadTicket, cosPath:kotlin.String, uploadId:kotlin.String, partCount:kotlin.Int):Array<kotlin.String>?{
        DiagLogger.info("tddiag.cos", "list multipart upload")
        val paramMap = TreeMap<kotlin.String, kotlin.String>()
        val headerMap = TreeMap<kotlin.String, kotlin.String>()
        val tempPath = "$cosPath?uploadId=$uploadId"
        addEncodedParam("uploadId", uploadId, paramMap)
        val builder = Request.Builder().url(tempPath)
        val tempSrcUrl = Uri.parse(cosPath)
        val url = tempSrcUrl.host?: throw IOException("Invalid url $cosPath")
        val requestPath = tempSrcUrl.path?: throw IOException("Invalid url $cosPath")
        addHeader("Host", url, null, headerMap)
        addHeader("Content-Type", "application/zip", builder, headerMap)
        builder.header(
            "Authorization",
            signRequest("get", requestPath, paramMap, headerMap, ticket)
        )
        val request = builder.build()
        val response = RequestUtil.instance.requestWithoutLog(request)
        if(response == null || !response.isSuccessful){
            response?.close()
            return null
        }
        val xmlStr = response.body?.string()?:return null

        // With partCount 3 and a listing of parts 1 and 3, the result is ["e1", "", "e3"].
        val success = Array<kotlin.String>(partCount){""}
        // fill in the ETag of every part the server already holds
        xmlStr.split("<Part>").drop(1).forEach { part ->
            val partNumber = part.substringAfter("<PartNumber>").substringBefore("</PartNumber>").trim().toIntOrNull()
            // Part numbers that are missing, unparsable or outside 1..partCount are skipped rather
            // than growing the array.
            if(partNumber != null && partNumber in 1..partCount)
                success[partNumber - 1] = part.substringAfter("<ETag>").substringBefore("</ETag>").trim()
        }

        // A listing not marked as complete is treated like a failure, so callers never act on a
        // partial set of ETags.
        return if(xmlStr.contains("<IsTruncated>false</IsTruncated>"))
            success
        else null
    }

    /**
     * Puts one part and returns its ETag header, or "" if the header is absent.
     */
    fun uploadPart(ticket:UploadTicket, cosPath:kotlin.String, uploadId:kotlin.String, partId:kotlin.String, part:ByteArray):kotlin.String{
        DiagLogger.info("tddiag.cos", "upload part $partId of $cosPath")
        SystemClock.elapsedRealtime()
        val paramMap = TreeMap<kotlin.String, kotlin.String>()
        val headerMap = TreeMap<kotlin.String, kotlin.String>()
        // partId and uploadId go into the URL as given, and in encoded form into the signed
        // params.
        val tempPath = "$cosPath?partNumber=$partId&uploadId=$uploadId"
        addEncodedParam("partNumber", partId, paramMap)
        addEncodedParam("uploadId", uploadId, paramMap)
        val builder = Request.Builder().url(tempPath)
        val tempSrcUrl = Uri.parse(cosPath)
        val url = tempSrcUrl.host?: throw IOException("Invalid url $cosPath")
        val requestPath = tempSrcUrl.path?: throw IOException("Invalid url $cosPath")
        addHeader("Host", url, null, headerMap)
        addHeader("Content-Type", "application/zip", builder, headerMap)
        addHeader("Content-Length", part.size.toString(), builder, headerMap)
        addHeader("Content-MD5", part.md5().toBase64(), builder, headerMap)
        builder.header(
            "Authorization",
            signRequest("put", requestPath, paramMap, headerMap, ticket)
        )
        val request = builder
            .put(part.toRequestBody("application/zip".toMediaTypeOrNull()))
            .build()
        val response = RequestUtil.instance.requestWithoutLog(request)
        response?.close()
        if(response == null)
            throw InvalidResponseException()
        else if(!response.isSuccessful)
            throw InvalidResponseException("code=${response.code}, message=${response.message}")
        else
            return response.headers["ETag"] ?: ""
    }

    /**
     * The part number is the array index plus one, so ["a", "b"] yields Part 1 with ETag a and
     * Part 2 with ETag b; empty entries are written too.
     */
    fun buildCompleteXml(etagList:Array<kotlin.String>):kotlin.String{
        return StringWriter().use {
            val serializer = Xml.newSerializer()
            serializer.setOutput(it)
            serializer.startDocument("utf-8", null)
            serializer.startTag(null, "CompleteMultipartUpload")
            etagList.forEachIndexed { index, etag ->
                serializer.startTag(null, "Part")
                    .startTag(null, "PartNumber")
                    .text("${index+1}")
                    .endTag(null, "PartNumber")
                    .startTag(null, "ETag")
                    .text(etag)
                    .endTag(null, "ETag")
                    .endTag(null, "Part")
            }
            serializer.endTag(null, "CompleteMultipartUpload")
            serializer.endDocument()
            it.flush()
            it.toString()
        }
    }

    /**
     * Posts the ETag list so the server assembles the parts under cosPath.
     */
    fun completeMultipartUpload(ticket:UploadTicket, cosPath:kotlin.String, uploadId:kotlin.String, etagList:Array<kotlin.String>){
        DiagLogger.info("tddiag.cos", "complete multipart upload of $cosPath")
        val paramMap = TreeMap<kotlin.String, kotlin.String>()
        val headerMap = TreeMap<kotlin.String, kotlin.String>()
        val tempPath = "$cosPath?uploadId=$uploadId"
        addEncodedParam("uploadId", uploadId, paramMap)
        val builder = Request.Builder().url(tempPath)
        val tempSrcUrl = Uri.parse(cosPath)
        val url = tempSrcUrl.host?: throw IOException("Invalid url $cosPath")
        val requestPath = tempSrcUrl.path?: throw IOException("Invalid url $cosPath")
        addHeader("Host", url, null, headerMap)
        addHeader("Content-Type", "application/xml", builder, headerMap)
        // The body is built before the headers because its length and MD5 are both signed.
        val requestBody = buildCompleteXml(etagList)
        addHeader("Content-Length", requestBody.length.toString(), builder, headerMap)
        addHeader("Content-MD5", requestBody.md5().toBase64(), builder, headerMap)
        builder.header(
            "Authorization",
            signRequest("post", requestPath, paramMap, headerMap, ticket)
        )
        val request = builder
            .post(requestBody.toRequestBody("application/xml".toMediaTypeOrNull()))
            .build()
        val response = RequestUtil.instance.requestWithoutLog(request)
        response?.close()
        if(response == null)
            throw InvalidResponseException()
        else if(!response.isSuccessful)
            throw InvalidResponseException("code=${response.code}, message=${response.message}")
        else {
            DiagLogger.info("tddiag.cos", "multiupload completed: ${response.body}")
        }
    }


    companion object {
        @SuppressLint("ConstantLocale")
        private val timestampFormat = SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.ENGLISH)
        val instance = CosUploader()
    }
}
