package app.api.messages;

import com.google.gson.Gson;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageCodec;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;

import java.util.List;

/**
 * One ApiMessages envelope per WebSocket text frame, as a JSON object whose keys are the
 * SerializedName keys of the fields. Null fields are left out.
 */
public class FrameCodec extends MessageToMessageCodec<TextWebSocketFrame, ApiMessages> {

    public static final Gson GSON = new Gson();

    @Override
    protected void encode(ChannelHandlerContext context, ApiMessages message, List<Object> out) {
        out.add(new TextWebSocketFrame(GSON.toJson(message)));
    }

    @Override
    protected void decode(ChannelHandlerContext context, TextWebSocketFrame frame, List<Object> out) {
        out.add(GSON.fromJson(frame.text(), ApiMessages.class));
    }
}
