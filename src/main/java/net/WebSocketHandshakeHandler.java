/*
 * Holds back channelActive from later handlers until the WebSocket handshake completes, then
 * removes itself. In the client pipeline, the activation it receives is the one the TLS gate
 * releases. Its promise is settled by handshake completion, timeout, an exception or removal.
 * Completion releases activation downstream, and timeout closes the channel.
 */
package net;

import io.netty.channel.ChannelException;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.ChannelPromise;
import io.netty.handler.codec.http.websocketx.WebSocketClientProtocolHandler;
import io.netty.handler.codec.http.websocketx.WebSocketHandshakeException;

public class WebSocketHandshakeHandler extends ChannelInboundHandlerAdapter {
    private ChannelPromise handshakePromise;

    private void removeSelf(ChannelHandlerContext context) {
        ChannelPipeline pipeline = context.pipeline();
        if (pipeline.context(this) != null) {
            pipeline.remove(this);
        }
    }

    @Override
    public void channelActive(ChannelHandlerContext context) {
        // Activation is forwarded only after success; otherwise it waits to be re-fired from
        // userEventTriggered.
        if (handshakePromise.isSuccess()) {
            context.fireChannelActive();
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext context, Throwable cause) {
        if (!handshakePromise.isDone()) {
            handshakePromise.setFailure(cause);
        }
        context.fireExceptionCaught(cause);
    }

    @Override
    public void handlerAdded(ChannelHandlerContext context) {
        handshakePromise = context.newPromise();
    }

    @Override
    public void handlerRemoved(ChannelHandlerContext context) {
        if (!handshakePromise.isDone()) {
            // Removal before the handshake finishes fails the promise so it does not stay pending.
            handshakePromise.setFailure(new ChannelException());
        }
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext context, Object evt) {
        if (evt instanceof WebSocketClientProtocolHandler.ClientHandshakeStateEvent) {
            if (evt == WebSocketClientProtocolHandler.ClientHandshakeStateEvent.HANDSHAKE_COMPLETE) {
                handshakePromise.setSuccess();
                removeSelf(context);
                context.fireChannelActive();
            } else if (evt == WebSocketClientProtocolHandler.ClientHandshakeStateEvent.HANDSHAKE_TIMEOUT) {
                handshakePromise.setFailure(new WebSocketHandshakeException(String.valueOf(evt)));
                removeSelf(context);
                context.close();
            }
        }
        // Every user event, handled or not, continues down the pipeline.
        context.fireUserEventTriggered(evt);
    }
}
