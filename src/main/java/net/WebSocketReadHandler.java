/*
 * Last handler in the client pipeline: passes decoded ApiMessages to WebSocketClient and reports
 * connection state. Its promise, published as a channel attribute, is what WebSocketClient.connect
 * waits on. The promise succeeds when channelActive arrives, which the two gates release only
 * after both handshakes.
 */
package net;

import app.api.messages.ApiMessages;
import io.netty.channel.ChannelException;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.util.AttributeKey;

public class WebSocketReadHandler extends SimpleChannelInboundHandler<ApiMessages> {
    public static final AttributeKey<ChannelPromise> HANDSHAKE_PROMISE_KEY =
            AttributeKey.valueOf(WebSocketReadHandler.class, "HANDSHAKE");
    private ChannelPromise handshakePromise;

    private final WebSocketClient client;

    public WebSocketReadHandler(WebSocketClient client) {
        this.client = client;
    }

    @Override
    public void channelRead0(ChannelHandlerContext context, ApiMessages msg) {
        client.onMessage(msg);
    }

    @Override
    public void channelActive(ChannelHandlerContext context) {
        if (!handshakePromise.isDone()) {
            handshakePromise.setSuccess();
        }
        client.onConnected();
    }

    @Override
    public void channelInactive(ChannelHandlerContext context) {
        client.onDisconnected();
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext context, Throwable cause) {
        // Fails a pending connect and closes the channel; the close then reaches channelInactive,
        // which reports the disconnect.
        if (!handshakePromise.isDone()) {
            handshakePromise.setFailure(cause);
        }
        context.close();
    }

    @Override
    public void handlerAdded(ChannelHandlerContext context) {
        handshakePromise = context.newPromise();
        context.channel().attr(HANDSHAKE_PROMISE_KEY).set(handshakePromise);
    }

    @Override
    public void handlerRemoved(ChannelHandlerContext context) {
        // Removal before activation fails the promise, so a waiting connect is released with an
        // error.
        if (!handshakePromise.isDone()) {
            handshakePromise.setFailure(new ChannelException());
        }
    }
}
