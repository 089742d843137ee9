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
    private final PartnersArea partners = new PartnersArea();
    private final ListsArea lists = new ListsArea(this);
    private final BookingArea booking = new BookingArea(this);
    private final RideArea ride = new RideArea(this);
    /** uid -> the user's orders that still run, oldest first: order_request adds one, current_request lists them. */
    private final Map<String, List<ApiMessages.CurrentResponse.CurrentOrder>> orders = new HashMap<>();
    private final Map<Session, ChannelHandlerContext> connections = new ConcurrentHashMap<>();
    private EventLoopGroup bossGroup;
    private EventLoopGroup workerGroup;
    private Channel serverChannel;
    private final List<ApiMessages> received = new ArrayList<>();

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

    public PartnersArea partners() {
        return partners;
    }

    public ListsArea lists() {
        return lists;
    }

    public BookingArea booking() {
        return booking;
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
        if (request.radugaInfoRequest != null) {
            response.radugaInfoResponse = partners.info(request.radugaInfoRequest, session);
        }
        if (request.radugaCodeRequest != null) {
            response.radugaCodeResponse = partners.code(request.radugaCodeRequest, session);
        }
        if (request.radugaTokenRequest != null) {
            partners.token(request.radugaTokenRequest, session, response);
        }
        if (request.qrCodeRequest != null) {
            response.qrCodeResponse = partners.qrCode(request.qrCodeRequest);
        }
        if (request.qrPaymentRequest != null) {
            response.qrPaymentResponse = partners.payment(request.qrPaymentRequest, session);
        }
        if (request.favoritesRequest != null) {
            response.favoritesResponse = lists.favorites(request.favoritesRequest, session);
        }
        if (request.historyRequest != null) {
            response.historyResponse = lists.history(request.historyRequest, session);
        }
        if (request.detailsRequest != null) {
            response.detailsResponse = lists.details(request.detailsRequest, session);
        }
        if (request.rateRequest != null) {
            response.rateResponse = lists.rate(request.rateRequest, session);
        }
        if (request.messagesRequest != null) {
            response.messagesResponse = lists.messages(request.messagesRequest, session);
        }
        if (request.promoRequest != null) {
            response.promoResponse = lists.promo(request.promoRequest, session);
        }
        if (request.userInfoRequest != null) {
            response.userInfoResponse = lists.userInfo(request.userInfoRequest, session);
        }
        if (request.eventsRequest != null) {
            response.eventsResponse = lists.events(session);
        }
        if (request.locationRequest != null) response.locationResponse = booking.location(request.locationRequest);
        if (request.groupsRequest != null) response.groupsResponse = booking.groups(request.groupsRequest);
        if (request.routeRequest != null) response.routeResponse = booking.route(request.routeRequest);
        if (request.townRequest != null) response.townResponse = booking.town(request.townRequest);
        if (request.addressRequest != null) response.addressResponse = booking.address(request.addressRequest);
        if (request.nearestRequest != null) response.nearestResponse = booking.nearest(request.nearestRequest);
        if (request.checkRequest != null) response.checkResponse = booking.check(request.checkRequest);
        if (request.carsTypeRequest != null) response.carsTypeResponse = booking.carsType(request.carsTypeRequest);
        if (request.carsServiceRequest != null) response.carsServiceResponse = booking.carsService(request.carsServiceRequest);
        if (request.carsServiceAdvRequest != null) response.carsServiceAdvResponse = booking.carsServiceAdv(request.carsServiceAdvRequest);
        if (request.destinationsRequest != null) response.destinationsResponse = booking.destinations(request.destinationsRequest);
        if (request.orderRequest != null) response.orderResponse = booking.order(request.orderRequest, session);
        if (request.loginRequest != null && session.uid != null && !orders(session.uid).isEmpty()) {
            response.currentResponse = ride.current(new ApiMessages.CurrentRequest(), session);
        }
        if (request.currentRequest != null) {
            response.currentResponse = ride.current(request.currentRequest, session);
        }
        if (request.carStateRequest != null) {
            response.carStateResponse = ride.carState(request.carStateRequest, session);
        }
        if (request.codeRequest != null) {
            response.codeResponse = ride.code(request.codeRequest, session);
        }
        if (request.giftsRequest != null) {
            response.giftsResponse = ride.gifts();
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

    /** Every envelope received so far, oldest first (a copy). */
    public List<ApiMessages> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** Closes the channel of every client, as a server restart or a network cut would. */
    public void dropClients() {
        connections.values().forEach(context -> context.channel().close().syncUninterruptibly());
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
            synchronized (received) {
                received.add(request);
            }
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
        // The operator's, the dispatcher's and the driver's commands, one a line (see ListsArea.command, RideArea.command).
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (!server.lists().command(line)) {
                System.out.println("server: " + server.ride().command(line));
            }
        }
        server.serverChannel.closeFuture().syncUninterruptibly();
    }
}
