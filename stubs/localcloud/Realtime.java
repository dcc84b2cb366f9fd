// Local stand-in for the LeanCloud realtime (IM and LiveQuery) websocket service (not reachable from here):
// part of the localcloud test server, written for this project on Java-WebSocket and realtime-core's
// protobuf classes.
package localcloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.extensions.IExtension;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.protocols.IProtocol;
import org.java_websocket.protocols.Protocol;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.leancloud.Messages.AckCommand;
import cn.leancloud.Messages.CommandType;
import cn.leancloud.Messages.ConvCommand;
import cn.leancloud.Messages.DataCommand;
import cn.leancloud.Messages.DirectCommand;
import cn.leancloud.Messages.ErrorCommand;
import cn.leancloud.Messages.GenericCommand;
import cn.leancloud.Messages.JsonObjectMessage;
import cn.leancloud.Messages.OpType;
import cn.leancloud.Messages.SessionCommand;

/** The websocket (subprotocol lc.protobuf2.3): IM sessions, conversations, messages, and LiveQuery pushes. */
final class Realtime extends WebSocketServer {
    private final Object lock;
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;
    private final Map<String, WebSocket> peers = new HashMap<>();
    private final Map<String, WebSocket> liveQueryConnections = new HashMap<>();
    private final Map<String, JSONObject> conversations = new LinkedHashMap<>();
    /** Messages kept for members that were not online, delivered when their session opens. */
    private final Map<String, List<GenericCommand>> offline = new HashMap<>();

    Realtime(int port, Object lock) {
        super(new InetSocketAddress("127.0.0.1", port), Collections.<Draft>singletonList(new Draft_6455(
                Collections.<IExtension>emptyList(), Collections.<IProtocol>singletonList(new Protocol("lc.protobuf2.3")))));
        this.lock = lock;
        setReuseAddr(true);
    }

    void begin() throws IOException {
        start();
        try {
            if (!started.await(10, TimeUnit.SECONDS) || startError != null) {
                end();
                throw new IOException("websocket did not start on port " + getPort(), startError);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    void end() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            startError = ex;
            started.countDown();
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (lock) {
            peers.values().removeAll(Collections.singleton(conn));
            liveQueryConnections.values().removeAll(Collections.singleton(conn));
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer bytes) {
        try {
            GenericCommand c = GenericCommand.parseFrom(bytes);
            synchronized (lock) {
                handle(conn, c);
            }
        } catch (Exception e) {
            LocalCloudServer.log("bad realtime frame: " + e);
        }
    }

    /** Sends a LiveQuery event to the connection that logged in with that subscribe id, if any. */
    void pushLiveQuery(String subscribeId, String eventJson) {
        WebSocket conn = liveQueryConnections.get(subscribeId);
        if (conn == null) {
            return;
        }
        send(conn, GenericCommand.newBuilder().setCmd(CommandType.data).setService(1).setInstallationId(subscribeId)
                .setDataMessage(DataCommand.newBuilder().addIds(Store.newId())
                        .addMsg(JsonObjectMessage.newBuilder().setData(eventJson))));
    }

    private void handle(WebSocket conn, GenericCommand c) {
        String peer = c.getPeerId().isEmpty() ? onlyPeer(conn) : c.getPeerId();
        OpType op = c.getOp();
        if (c.getCmd() == CommandType.login) {
            if (c.getService() == 1) {
                liveQueryConnections.put(c.getInstallationId(), conn);
            }
            send(conn, reply(c, CommandType.loggedin, null, null).setService(c.getService()));
        } else if (c.getCmd() == CommandType.session && op == OpType.open) {
            peers.put(peer, conn);
            send(conn, reply(c, CommandType.session, OpType.opened, peer));
            List<GenericCommand> waiting = offline.remove(peer);
            if (waiting != null) {
                for (GenericCommand m : waiting) {
                    send(conn, m.toBuilder());
                }
            }
        } else if (c.getCmd() == CommandType.session && op == OpType.close) {
            peers.remove(peer);
            send(conn, reply(c, CommandType.session, OpType.closed, peer).setSessionMessage(SessionCommand.newBuilder()));
        } else if (c.getCmd() == CommandType.conv && op == OpType.start) {
            JSONObject conv = startConversation(c.getConvMessage(), peer);
            send(conn, reply(c, CommandType.conv, OpType.started, peer).setConvMessage(ConvCommand.newBuilder()
                    .setCid(conv.getString("objectId")).setCdate(conv.getString("createdAt"))));
        } else if (c.getCmd() == CommandType.conv && op == OpType.query) {
            // The conversation query in this stub only tests the where object for equality,
            // through Store.matches, and returns every match in creation order. The request's
            // limit, skip and sort are never read here, whereas the LeanCloud realtime service
            // applies them to conversation queries.
            ConvCommand m = c.getConvMessage();
            JSONObject where = m.hasWhere() ? JSON.parseObject(m.getWhere().getData()) : null;
            JSONArray results = new JSONArray();
            for (JSONObject conv : conversations.values()) {
                if (Store.matches(conv, where)) {
                    results.add(conv);
                }
            }
            send(conn, reply(c, CommandType.conv, OpType.results, peer).setConvMessage(ConvCommand.newBuilder()
                    .setResults(JsonObjectMessage.newBuilder().setData(results.toJSONString()))));
        } else if (c.getCmd() == CommandType.direct) {
            direct(conn, c, peer);
        } else if (c.getCmd() != CommandType.ack && c.hasI()) {
            send(conn, reply(c, CommandType.error, null, peer).setErrorMessage(ErrorCommand.newBuilder()
                    .setCode(4300).setReason("not supported by the local server: " + c.getCmd() + " " + op)));
        }
    }

    /** A unique conversation with the same member set is reused; otherwise a new one is made. */
    private JSONObject startConversation(ConvCommand m, String creator) {
        List<String> members = new ArrayList<>(m.getMList());
        if (creator != null && !members.contains(creator)) {
            members.add(creator);
        }
        if (m.getUnique()) {
            for (JSONObject conv : conversations.values()) {
                if (conv.getBooleanValue("unique") && new HashSet<Object>(conv.getJSONArray("m")).equals(new HashSet<Object>(members))) {
                    return conv;
                }
            }
        }
        JSONObject conv = new JSONObject(true);
        String time = Store.now();
        conv.put("objectId", Store.newId());
        conv.put("m", members);
        conv.put("c", creator);
        if (m.hasAttr()) {
            conv.putAll(JSON.parseObject(m.getAttr().getData()));
        }
        conv.put("unique", m.getUnique());
        conv.put("tr", m.getTransient());
        conv.put("createdAt", time);
        conv.put("updatedAt", time);
        conversations.put(conv.getString("objectId"), conv);
        return conv;
    }

    /** Acks the sender with a new message id and delivers the message to the other members, or keeps it. */
    private void direct(WebSocket conn, GenericCommand c, String from) {
        DirectCommand d = c.getDirectMessage();
        JSONObject conv = conversations.get(d.getCid());
        GenericCommand.Builder ack = reply(c, CommandType.ack, null, from);
        if (conv == null) {
            send(conn, ack.setAckMessage(AckCommand.newBuilder().setCode(4401).setReason("Conversation not found.")));
            return;
        }
        String id = Store.newId();
        long t = System.currentTimeMillis();
        send(conn, ack.setAckMessage(AckCommand.newBuilder().setUid(id).setT(t)));
        for (Iterator<Object> it = conv.getJSONArray("m").iterator(); it.hasNext(); ) {
            String member = String.valueOf(it.next());
            if (member.equals(from)) {
                continue;
            }
            DirectCommand.Builder out = DirectCommand.newBuilder().setCid(d.getCid()).setId(id).setFromPeerId(from)
                    .setTimestamp(t).setMsg(d.getMsg()).setTransient(d.getTransient());
            WebSocket to = peers.get(member);
            if (to != null && to.isOpen()) {
                send(to, GenericCommand.newBuilder().setCmd(CommandType.direct).setPeerId(member).setDirectMessage(out));
            } else if (!d.getTransient()) {
                List<GenericCommand> waiting = offline.get(member);
                if (waiting == null) {
                    waiting = new ArrayList<>();
                    offline.put(member, waiting);
                }
                waiting.add(GenericCommand.newBuilder().setCmd(CommandType.direct).setPeerId(member)
                        .setDirectMessage(out.setOffline(true)).build());
            }
        }
    }

    private String onlyPeer(WebSocket conn) {
        String found = null;
        for (Map.Entry<String, WebSocket> e : peers.entrySet()) {
            if (e.getValue() == conn) {
                if (found != null) {
                    return "";
                }
                found = e.getKey();
            }
        }
        return found == null ? "" : found;
    }

    private static GenericCommand.Builder reply(GenericCommand c, CommandType cmd, OpType op, String peer) {
        GenericCommand.Builder b = GenericCommand.newBuilder().setCmd(cmd);
        if (op != null) {
            b.setOp(op);
        }
        if (c.hasI()) {
            b.setI(c.getI());
        }
        if (peer != null && !peer.isEmpty()) {
            b.setPeerId(peer);
        }
        return b;
    }

    private static void send(WebSocket conn, GenericCommand.Builder b) {
        if (conn.isOpen()) {
            conn.send(b.build().toByteArray());
        }
    }
}
