package backend.routes;

import backend.Backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qq.taf.jce.JceStruct;
import com.tencent.tmf.shark.api.JceStructUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import fenrovo.ConvertUtil;
import fenrovo.CsSashimi;
import fenrovo.CsSecret;
import fenrovo.CsShark;
import fenrovo.CsSharkSkin;
import fenrovo.PushAckInfo;
import fenrovo.ScPacketUtil;
import fenrovo.ScSashimi;
import fenrovo.ScShark;
import fenrovo.ScSharkHead;
import fenrovo.ScSharkSkin;
import fenrovo.SharkCryptor;
import fenrovo.VMTAudioTrackInfo;

import Protocol.MShark.CSRegist;
import Protocol.MShark.SharkMessage;
import Protocol.MVendorIDBase.VendorData;
import Protocol.MVendorIDBase.VendorInfo;
import Protocol.MVendorIDBase.VendorName;
import Protocol.MVendorIDBase.VendorTicket;

/**
 * Stand-in for the TMF cloud behind the app's transport ("shark"), on this machine: it takes packets over HTTP
 * (POST, octet-stream) and over a long TCP connection (4-byte length, then the packet), opens sessions for the
 * packet keys that come RSA-encrypted under its key pair (made at start; the app gets the public key through a
 * setting), checks each packet's HMAC, decrypts (XXTEA) and inflates it, answers each request with the command
 * handler of its command (answer command = request command + 10000), and can push to a device on its long
 * connection. It registers devices (GUID, command 1; again 2) and hands out their VID ticket (5010) and the VID
 * it stands for (5011). The business servers (statistics, push, conch, profile, upgrade) register their commands here.
 */
public final class SdkCloud {
    /** Answers one request of a device: the answer struct, or null for an answer without data. */
    public interface Command {
        JceStruct answer(Device device, byte[] data) throws Exception;
    }

    /** A device, by the GUID the cloud gave it, and its long connection if it has one. */
    public static final class Device {
        public final String guid;
        public volatile int buildNo;
        volatile Link link;

        Device(String guid) {
            this.guid = guid;
        }
    }

    /** A long connection, and the packet key of the session it last used. */
    static final class Link {
        final DataOutputStream out;
        volatile byte[] key;

        Link(DataOutputStream out) {
            this.out = out;
        }

        synchronized void write(byte[] packet) throws IOException {
            out.writeInt(packet.length);
            out.write(packet);
            out.flush();
        }
    }

    private final Backend backend;
    private final KeyPair keys;
    private final SharkCryptor cryptor = new SharkCryptor();
    private final Map<String, byte[]> sessions = new ConcurrentHashMap<>();
    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    private final Map<String, String> tickets = new ConcurrentHashMap<>();
    private final Map<Integer, Command> commands = new HashMap<>();
    private final AtomicInteger seqNo = new AtomicInteger();
    private ServerSocket tcp;

    SdkCloud(Backend backend) {
        this.backend = backend;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        on(1, (device, data) -> register(JceStructUtil.getJceStruct(data, new CSRegist(), false)));
        on(2, (device, data) -> message(device.guid));
        on(997, (device, data) -> null);
        on(5010, (device, data) -> ticket(device));
        on(5011, (device, data) -> vid(JceStructUtil.getJceStruct(data, new VendorTicket(), false)));
    }

    /** Registers the handler of a request command. */
    public void on(int cmd, Command command) {
        commands.put(cmd, command);
    }

    /** The document of the store that the cloud keeps its records in. */
    public JsonObject records() {
        return backend.store().doc("sdk/cloud.json").getAsJsonObject();
    }

    /** Adds a record to a list of the records document. */
    public void record(String list, JsonElement value) {
        synchronized (backend) {
            JsonObject records = records();
            if (!records.has(list)) {
                records.add(list, new JsonArray());
            }
            records.getAsJsonArray(list).add(value);
        }
    }

    private JceStruct register(CSRegist info) {
        Device device = new Device(UUID.randomUUID().toString().replace("-", ""));
        device.buildNo = info == null ? 0 : info.buildNo;
        devices.put(device.guid, device);
        return message(device.guid);
    }

    /** A VID ticket for the device (command 5010): VendorData holding VendorName(ticket). */
    private JceStruct ticket(Device device) {
        String ticket = "tk" + UUID.randomUUID().toString().replace("-", "");
        tickets.put(ticket, "vid" + device.guid);
        VendorName name = new VendorName();
        name.vendorName = ticket;
        VendorData data = new VendorData();
        data.vendorId = 1;
        data.buffer = JceStructUtil.jceStructToUTF8ByteArray(name);
        return data;
    }

    /** The VID a ticket stands for (command 5011). */
    private JceStruct vid(VendorTicket ticket) {
        VendorInfo info = new VendorInfo();
        info.vendorId = 1;
        info.vendorName = tickets.get(ticket.ticket);
        if (info.vendorName == null) {
            throw new IllegalArgumentException("unknown ticket");
        }
        return info;
    }

    private static JceStruct message(String text) {
        SharkMessage message = new SharkMessage();
        message.text = text;
        return message;
    }

    /** The public key of the cloud, Base64 of its X.509 form. */
    String publicKey() {
        return java.util.Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    /** Starts the long-connection server (once) and answers host:port. */
    synchronized String startTcp() throws IOException {
        if (tcp == null) {
            tcp = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread accept = new Thread(() -> {
                while (!tcp.isClosed()) {
                    try {
                        Socket socket = tcp.accept();
                        Thread reader = new Thread(() -> serve(socket), "sdk-cloud-link");
                        reader.setDaemon(true);
                        reader.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "sdk-cloud-accept");
            accept.setDaemon(true);
            accept.start();
        }
        return "127.0.0.1:" + tcp.getLocalPort();
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            Link link = new Link(new DataOutputStream(s.getOutputStream()));
            while (true) {
                byte[] packet = new byte[in.readInt()];
                in.readFully(packet);
                link.write(packet(packet, link));
            }
        } catch (IOException e) {
            // the device closed its connection
        }
    }

    /** Answers one packet; link is the long connection it came on, or null for HTTP. */
    byte[] packet(byte[] bytes, Link link) {
        CsSharkSkin skin = JceStructUtil.getJceStruct(bytes, new CsSharkSkin(), false);
        ScSharkSkin answer = new ScSharkSkin();
        answer.head = new ScSharkHead();
        answer.head.seqNo = seqNo.incrementAndGet();
        if (skin == null || skin.head == null) {
            answer.head.skinCode = 2300;
            return JceStructUtil.jceStructToUTF8ByteArray(answer);
        }
        answer.head.refSeqNo = skin.head.seqNo;
        byte[] key;
        if (skin.secret != null && skin.secret.length > 0) {
            key = openSession(skin.secret, answer);
        } else {
            key = skin.head.sessionId == null ? null : sessions.get(skin.head.sessionId);
        }
        if (key == null) {
            answer.head.skinCode = 2;
            return JceStructUtil.jceStructToUTF8ByteArray(answer);
        }
        byte[] clear = skin.body == null || !hmac(key, skin.body).equals(skin.head.sign) ? null
                : ScPacketUtil.decryptBody(null, cryptor, key, skin.body, skin.head.flag);
        CsShark request = JceStructUtil.getJceStruct(clear, new CsShark(), false);
        if (request == null) {
            answer.head.skinCode = 2400;
            return JceStructUtil.jceStructToUTF8ByteArray(answer);
        }
        String guid = skin.head.guid == null ? "" : skin.head.guid;
        Device device = guid.isEmpty() ? new Device(guid) : devices.computeIfAbsent(guid, Device::new);
        if (request.sharkFin != null) {
            device.buildNo = request.sharkFin.buildno;
        }
        if (link != null && !guid.isEmpty()) {
            link.key = key;
            device.link = link;
        }
        ScShark body = new ScShark();
        body.seqNo = answer.head.seqNo;
        body.refSeqNo = request.seqNo;
        body.newestToken = UUID.randomUUID().toString();
        body.scSashimis = new ArrayList<>();
        if (request.sashimis != null) {
            for (CsSashimi sashimi : request.sashimis) {
                body.scSashimis.add(answer(device, sashimi));
            }
        }
        seal(answer, body, key);
        return JceStructUtil.jceStructToUTF8ByteArray(answer);
    }

    private byte[] openSession(byte[] secretBytes, ScSharkSkin answer) {
        CsSecret secret = JceStructUtil.getJceStruct(secretBytes, new CsSecret(), false);
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            String randomKey = new String(rsa.doFinal(secret.enc), StandardCharsets.UTF_8);
            VMTAudioTrackInfo session = new VMTAudioTrackInfo();
            session.sessionId = UUID.randomUUID().toString();
            session.expireTime = System.currentTimeMillis() / 1000 + 86400;
            byte[] key = ConvertUtil.hexToBytes(randomKey);
            sessions.put(session.sessionId, key);
            answer.secret = JceStructUtil.jceStructToUTF8ByteArray(session);
            return key;
        } catch (Exception e) {
            return null;
        }
    }

    private ScSashimi answer(Device device, CsSashimi request) {
        ScSashimi answer = new ScSashimi();
        answer.cmd = request.cmd + 10000;
        answer.seqNo = seqNo.incrementAndGet();
        answer.refSeqNo = request.seqNo;
        Command command = commands.get(request.cmd);
        if (command == null) {
            answer.retCode = request.refSeqNo != 0 ? 0 : -404;
            return answer;
        }
        try {
            JceStruct data = command.answer(device, request.data);
            answer.data = data == null ? null : JceStructUtil.jceStructToUTF8ByteArray(data);
        } catch (Exception e) {
            answer.dataRetCode = -1;
        }
        return answer;
    }

    /** Sends a push of the given command to a device on its long connection; false when it has none. */
    public boolean push(String guid, int cmd, JceStruct push) {
        Device device = guid == null ? null : devices.get(guid);
        Link link = device == null ? null : device.link;
        if (link == null || link.key == null) {
            return false;
        }
        ScSashimi item = new ScSashimi();
        item.cmd = cmd;
        item.seqNo = seqNo.incrementAndGet();
        item.pushInfo = new PushAckInfo();
        item.pushInfo.pushId = item.seqNo;
        item.data = JceStructUtil.jceStructToUTF8ByteArray(push);
        ScShark body = new ScShark();
        body.seqNo = seqNo.incrementAndGet();
        body.scSashimis = new ArrayList<>();
        body.scSashimis.add(item);
        ScSharkSkin packet = new ScSharkSkin();
        packet.head = new ScSharkHead();
        packet.head.seqNo = body.seqNo;
        seal(packet, body, link.key);
        try {
            link.write(JceStructUtil.jceStructToUTF8ByteArray(packet));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The devices that have a long connection now. */
    public ArrayList<String> connected() {
        ArrayList<String> guids = new ArrayList<>();
        for (Device device : devices.values()) {
            if (device.link != null) {
                guids.add(device.guid);
            }
        }
        return guids;
    }

    private void seal(ScSharkSkin packet, ScShark body, byte[] key) {
        byte[] clear = JceStructUtil.jceStructToUTF8ByteArray(body);
        Deflater deflater = new Deflater();
        deflater.setInput(clear);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        packet.head.flag = ScPacketUtil.FLAG_COMPRESSED;
        packet.body = cryptor.symmetricEncrypt(out.toByteArray(), key);
    }

    private static String hmac(byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return ConvertUtil.bytesToHex(mac.doFinal(data));
        } catch (Exception e) {
            return "";
        }
    }
}
