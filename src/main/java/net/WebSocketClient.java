/*
 * Runs a TLS WebSocket connection to a URL given at connect time and bridges it to the owning
 * service. Connects and sends are queued on one worker thread, so they run in order and a send
 * waits for a pending connect. Pipeline handlers report connection, disconnection and messages
 * through onConnected, onDisconnected and onMessage. Those methods hop to the main thread to
 * update the connected flag and call the service.
 */
package net;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import app.api.messages.ApiMessages;
import app.api.messages.FrameCodec;

import com.syrelio.client.MainService;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.http.DefaultHttpHeaders;
import io.netty.handler.codec.http.HttpClientCodec;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.websocketx.WebSocketClientProtocolHandler;
import io.netty.handler.codec.http.websocketx.WebSocketVersion;
import io.netty.handler.codec.http.websocketx.extensions.compression.WebSocketClientCompressionHandler;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.ssl.SslHandler;

import java.net.URI;

import javax.net.ssl.SSLException;

public class WebSocketClient {
    private static final String TAG = WebSocketClient.class.getName();
    private final MainService service;

    /**
     * Written on the worker before each connect and read by initChannel on the event-loop thread,
     * hence volatile.
     */
    private volatile URI uri;

    private volatile Channel channel;
    /**
     * Set and cleared only from main-thread tasks; isConnected also requires an active channel.
     */
    private boolean connected;

    private final Looper looper;
    private final Handler workerHandler;
    private final Handler mainHandler;

    private final SslContext sslContext;
    private final EventLoopGroup eventLoopGroup;
    private final Bootstrap bootstrap;

    /**
     * Starts the worker thread immediately; shutdown stops it together with the single-thread
     * event loop.
     */
    public WebSocketClient(MainService service) {
        this.service = service;
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        looper = thread.getLooper();
        workerHandler = new Handler(looper);
        mainHandler = new Handler(Looper.getMainLooper());
        try {
            sslContext = SslContextBuilder.forClient().build();
        } catch (SSLException e) {
            // A TLS context failure cannot be recovered here, so construction fails with an
            // unchecked exception.
            throw new RuntimeException(e);
        }
        eventLoopGroup = new NioEventLoopGroup(1);
        bootstrap = new Bootstrap()
                .group(eventLoopGroup)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 10000)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    public void initChannel(SocketChannel ch) {
                        ChannelPipeline pipeline = ch.pipeline();
                        // Reads uri at channel setup, so uri must be assigned before
                        // bootstrap.connect; the host is passed as the TLS peer host.
                        SslHandler sslHandler = sslContext.newHandler(ch.alloc(), uri.getHost(), uri.getPort());
                        SslHandshakeHandler sslHandshakeHandler = new SslHandshakeHandler();
                        HttpClientCodec httpCodec = new HttpClientCodec();
                        HttpObjectAggregator obAggregator = new HttpObjectAggregator(8192);
                        WebSocketClientProtocolHandler wsProtocolHandler = new WebSocketClientProtocolHandler(uri,
                                WebSocketVersion.V13, null, true, new DefaultHttpHeaders(), 1048576);
                        WebSocketHandshakeHandler wsHandshakeHandler = new WebSocketHandshakeHandler();
                        FrameCodec frameCodec = new FrameCodec();
                        WebSocketReadHandler webSocketReadHandler = new WebSocketReadHandler(WebSocketClient.this);
                        // Inbound order: TLS, TLS gate, HTTP codec, response aggregation up to
                        // 8192 bytes, and compression. Then come the WebSocket protocol handler
                        // (version 13, no subprotocol, extensions allowed, frames up to 1048576
                        // bytes), the WebSocket gate, the message codec and the read handler. Both
                        // gates hold back channelActive, so the read handler sees it only after
                        // both handshakes.
                        pipeline.addLast(sslHandler, sslHandshakeHandler,
                                httpCodec, obAggregator, WebSocketClientCompressionHandler.INSTANCE,
                                wsProtocolHandler, wsHandshakeHandler,
                                frameCodec, webSocketReadHandler);
                    }
                });
    }

    private boolean isChannelActive() {
        return channel != null && channel.isActive();
    }

    public void connect(final String url) {
        // Checked on the caller thread to skip queuing, and again on the worker since an earlier
        // queued connect may already have succeeded.
        if (isChannelActive()) {
            return;
        }
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isChannelActive()) {
                    return;
                }
                try {
                    uri = new URI(url);
                    // Blocks the worker for up to the 10000 ms connect timeout. Sends posted in
                    // the meantime wait behind it. A URL without a port dials the TLS port, 443.
                    channel = bootstrap.connect(uri.getHost(), uri.getPort() != -1 ? uri.getPort() : 443).sync().channel();
                    // Waits on the read handler's promise, which the pipeline stores as a channel
                    // attribute when it is built. Returning means both handshakes finished;
                    // failures throw and are only logged.
                    channel.attr(WebSocketReadHandler.HANDSHAKE_PROMISE_KEY).get().sync();
                } catch (Exception ex) {
                    Log.e(TAG, Log.getStackTraceString(ex));
                }
            }
        });
    }

    public boolean isConnected() {
        // True only after the main thread has run onConnected and while the channel is still
        // active.
        return connected && isChannelActive();
    }

    public void onConnected() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                service.resendClientInfo();
            }
        });
    }

    public void onDisconnected() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                connected = false;
                service.retryConnect();
            }
        });
    }

    public void onIdle() {
    }

    public void onMessage(ApiMessages message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Messages reach the service on the main thread, in arrival order.
                service.processMessage(message);
            }
        });
    }

    public void shutdown() {
        // The event loop stops first; the looper quits after tasks that are already due, and later
        // posts to the worker are dropped.
        eventLoopGroup.shutdownGracefully();
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                looper.quitSafely();
            }
        });
    }

    public void sendMessage(final ApiMessages message) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                // A send with no active channel or a null message is dropped silently, not
                // retried.
                if (isChannelActive() && message != null) {
                    channel.writeAndFlush(message);
                }
            }
        });
    }
}
