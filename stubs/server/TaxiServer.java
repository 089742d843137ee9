package server;

import app.api.messages.ApiMessages;
import app.api.messages.FrameCodec;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;
import io.netty.handler.codec.http.websocketx.extensions.compression.WebSocketServerCompressionHandler;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the taxi API server, which can't be had: a TLS WebSocket server on localhost that
 * speaks the app's envelope (one JSON ApiMessages per text frame, through the app's FrameCodec).
 * Its state lives in memory and each answer is computed from the request, area by area.
 * Start: new TaxiServer(port).start(); stop(). Trust: trustStore() is a JKS file holding its
 * self-signed certificate (no password needed to read it); trustInThisJvm() points
 * javax.net.ssl.trustStore at it.
 */
public class TaxiServer {
    public static final int DEFAULT_PORT = 7982;

    private final int port;
    private final AuthArea auth = new AuthArea();
    private final RideArea ride = new RideArea(this);
    /** uid -> the user's orders that still run, as current_request lists them. */
    private final Map<String, List<ApiMessages.CurrentResponse.CurrentOrder>> orders = new HashMap<>();
    private final Map<Session, ChannelHandlerContext> connections = new ConcurrentHashMap<>();
    private EventLoopGroup bossGroup;
    private EventLoopGroup workerGroup;
    private Channel serverChannel;

    /** Per connection: the uid that the last login_request showed to be signed in, else null. */
    public static class Session {
        public String uid;
    }

    public TaxiServer(int port) {
        this.port = port;
    }

    public AuthArea auth() {
        return auth;
    }

    public RideArea ride() {
        return ride;
    }

    /** The running orders of a user (order_request adds to them, RideArea moves them on). */
    public List<ApiMessages.CurrentResponse.CurrentOrder> orders(String uid) {
        synchronized (orders) {
            return orders.computeIfAbsent(uid, key -> new ArrayList<>());
        }
    }

    /** The uid whose running orders hold the order id, or null. */
    public String owner(long id) {
        synchronized (orders) {
            for (Map.Entry<String, List<ApiMessages.CurrentResponse.CurrentOrder>> entry : orders.entrySet()) {
                for (ApiMessages.CurrentResponse.CurrentOrder order : entry.getValue()) {
                    if (order.id != null && order.id == id) {
                        return entry.getKey();
                    }
                }
            }
            return null;
        }
    }

    /** Sends an envelope unasked to every connection signed in as the uid. */
    public void push(String uid, ApiMessages message) {
        connections.forEach((session, context) -> {
            if (uid.equals(session.uid)) {
                System.out.println("server => " + FrameCodec.GSON.toJson(message));
                context.writeAndFlush(message);
            }
        });
    }

    /**
     * The one place where each request of an envelope goes to its handler; the answers go back
     * together in one envelope.
     */
    ApiMessages answer(ApiMessages request, Session session) {
        ApiMessages response = new ApiMessages();
        if (request.loginRequest != null) {
            response.loginResponse = auth.login(request.loginRequest, session);
        }
        if (request.authRequest != null) {
            response.authResponse = auth.auth(request.authRequest);
        }
        if (request.tokenRequest != null) {
            response.tokenResponse = auth.token(request.tokenRequest, session);
        }
        if (request.loginRequest != null && session.uid != null && !orders(session.uid).isEmpty()) {
            response.currentResponse = ride.current(new ApiMessages.CurrentRequest(), session);
        }
        if (request.currentRequest != null) {
            response.currentResponse = ride.current(request.currentRequest, session);
        }
        if (request.carStateRequest != null) {
            response.carStateResponse = ride.carState(request.carStateRequest, session);
        }
        if (request.rateRequest != null) {
            response.rateResponse = ride.rate(request.rateRequest, session);
        }
        if (request.userInfoRequest != null) {
            response.userInfoResponse = ride.userInfo(session);
        }
        if (request.codeRequest != null) {
            response.codeResponse = ride.code(request.codeRequest, session);
        }
        if (request.giftsRequest != null) {
            response.giftsResponse = ride.gifts();
        }
        if (request.radugaInfoRequest != null) {
            response.radugaInfoResponse = ride.cards(session);
        }
        return response;
    }

    /** Binds to the loopback address; returns the port (useful with port 0). */
    public synchronized int start() throws Exception {
        SslContext sslContext = SslContextBuilder.forServer(ServerKeys.keyManagerFactory()).build();
        bossGroup = new NioEventLoopGroup(1);
        // One worker thread, so the areas see one request at a time.
        workerGroup = new NioEventLoopGroup(1);
        serverChannel = new ServerBootstrap()
                .group(bossGroup, workerGroup)
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    public void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(sslContext.newHandler(ch.alloc()),
                                new HttpServerCodec(), new HttpObjectAggregator(65536),
                                new WebSocketServerCompressionHandler(),
                                new WebSocketServerProtocolHandler("/", null, true, 1048576),
                                new FrameCodec(), new Connection());
                    }
                })
                .bind(InetAddress.getLoopbackAddress(), port).sync().channel();
        return port();
    }

    public int port() {
        return ((InetSocketAddress) serverChannel.localAddress()).getPort();
    }

    public synchronized void stop() {
        if (serverChannel != null) {
            serverChannel.close().syncUninterruptibly();
            bossGroup.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
            workerGroup.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
            serverChannel = null;
        }
    }

    public static Path trustStore() throws Exception {
        return ServerKeys.trustStore();
    }

    /**
     * Makes clients with the default trust accept this server. Call it before start() and before
     * the app's first TLS use: with Conscrypt as first provider (as Robolectric sets it), the
     * first netty SslContext of the JVM fixes the default trust for good.
     */
    public static void trustInThisJvm() throws Exception {
        System.setProperty("javax.net.ssl.trustStore", trustStore().toString());
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
    }

    private class Connection extends SimpleChannelInboundHandler<ApiMessages> {
        private final Session session = new Session();

        @Override
        public void channelActive(ChannelHandlerContext context) throws Exception {
            connections.put(session, context);
            super.channelActive(context);
        }

        @Override
        public void channelInactive(ChannelHandlerContext context) throws Exception {
            connections.remove(session);
            super.channelInactive(context);
        }

        @Override
        protected void channelRead0(ChannelHandlerContext context, ApiMessages request) {
            System.out.println("server <- " + FrameCodec.GSON.toJson(request));
            ApiMessages response = answer(request, session);
            System.out.println("server -> " + FrameCodec.GSON.toJson(response));
            context.writeAndFlush(response);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext context, Throwable cause) {
            System.out.println("server: " + cause);
            context.close();
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("server.port", DEFAULT_PORT);
        TaxiServer server = new TaxiServer(port);
        server.start();
        System.out.println("server: listening on wss://localhost:" + server.port() + "/");
        System.out.println("server: clients trust it with -Djavax.net.ssl.trustStore=" + trustStore());
        // The dispatcher's and the driver's part, one command a line (see RideArea.command).
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            System.out.println("server: " + server.ride().command(line));
        }
    }
}
