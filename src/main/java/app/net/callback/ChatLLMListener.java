/*
 * Callback for streamed chat output: text held in a StringBuffer, tool calls with their argument
 * string and parsed tool models, or an error message.
 */
package app.net.callback;

import com.lorvevia.magictalk.data.chat.llm.ChatLLMResToolModel;

import java.util.List;

public interface ChatLLMListener {
    void onTextChunk(StringBuffer chunkText);

    void onToolCall(String toolName, String toolArgsStr, List<ChatLLMResToolModel> chatLLMResToolModelList, StringBuffer chunkText);

    void onError(String error);
}
