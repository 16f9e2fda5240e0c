package cos

/** The temporary secret that signs requests to the object storage. */
class UploadTicket(
    @JvmField var _sTmpSecretId: String = "",
    @JvmField var _sTmpSecretKey: String = ""
)
