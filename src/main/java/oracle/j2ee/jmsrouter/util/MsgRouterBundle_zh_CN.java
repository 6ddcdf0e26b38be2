/*
 * Supplies the Simplified Chinese text for the JMS router's messages, log lines and management
 * descriptions, each under a key of the form "J2EE JMSnnnn". The class extends ListResourceBundle,
 * so the standard ResourceBundle machinery calls getContents to read the key and text pairs and
 * then answers lookups by key. Many texts hold numbered placeholders such as {0} and {1}, in the
 * java.text.MessageFormat style, which the formatting code fills in order. Keys absent here fall
 * back to parent bundles in the usual ResourceBundle chain.
 */
package oracle.j2ee.jmsrouter.util;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle picks this class for the zh_CN locale by the _zh_CN suffix on the
 * bundle's base name and creates it reflectively. That is why the class is public and keeps the
 * implicit public no-argument constructor: adding only a constructor with parameters would stop
 * the loader from instantiating it. The class holds no per-instance state, so every instance
 * serves the same table.
 */
public class
	MsgRouterBundle_zh_CN
extends
	ListResourceBundle
{
	/**
	 * Returns the static array itself rather than a copy. ListResourceBundle reads it lazily on
	 * the first lookup and copies the pairs into its own key map, so changes made to s_contents
	 * after that are not seen by an already loaded bundle. A null key or value in any row makes
	 * that first load throw NullPointerException. If the same key appeared twice, the later row
	 * would replace the earlier one.
	 */
	public Object[][] getContents() { return(s_contents); }

	/**
	 * Each row pairs a key with its display text, and lookup goes by key, so the order of rows and
	 * the gaps between numbers do not affect results. The number ranges group the texts: 80xx
	 * startup and settings, 82xx lookup and property errors, 83xx transactions and send or receive
	 * failures, 84xx job administration and configuration, 85xx operation and parameter
	 * descriptions, 86xx JMS resource errors, 87xx statistics labels, 88xx scheduler errors, and
	 * 89xx engine errors and trace lines. A placeholder is chosen by argument position, not by its
	 * order in the text. For example, JMS8006 formatted with the arguments "j1", "q1" and "q2"
	 * yields 已添加作业 j1 (q1 --> q2)。
	 */
	static final Object[][]
		s_contents = 
		{
			{ "J2EE JMS8000", "JMS Router 正在启动 ..." },
			{ "J2EE JMS8001", "JMS Router 正在运行。" },
			{ "J2EE JMS8002", "JMS Router 正在关闭。" },
			{ "J2EE JMS8003", "JMS Router 已停止。" },

			{ "J2EE JMS8004", "当前出队程序的最大数目已设置为 {0}" },
			{ "J2EE JMS8005", "轮询间隔已设置为 {0} 毫秒。" },

			{ "J2EE JMS8006", "已添加作业 {0} ({1} --> {2})。" },
			{ "J2EE JMS8007", "已删除作业 {0}。" },
			{ "J2EE JMS8008", "已变更作业 {0}。" },
			{ "J2EE JMS8009", "已重置作业 {0}。" },
			{ "J2EE JMS8010", "已暂停作业 {0}。" },
			{ "J2EE JMS8011", "已继续执行作业 {0}。" },

			{ "J2EE JMS8200", "查找资源 {0} 时出错" },
			{ "J2EE JMS8201", "资源 {0} 不是预期类型 {1}" },
			{ "J2EE JMS8202", "类 {0} 不是预期类型 {1}" },
			{ "J2EE JMS8203", "设置取 int 值的属性 {0} 时出错。" },
			{ "J2EE JMS8204", "设置属性时出错。{0} 的值必须是 boolean 值。" },
			{ "J2EE JMS8205", "值,{0}, 超出范围: {1}, {2}" },

			{ "J2EE JMS8305", "获取事务处理时出错" },
			{ "J2EE JMS8306", "开始事务处理时出错" },
			{ "J2EE JMS8307", "提交事务处理时出错" },
			{ "J2EE JMS8308", "回退事务处理时出错" },

			{ "J2EE JMS8301", "从目标 {0} 接收消息时出错" },
			{ "J2EE JMS8300", "将消息发送到目标 {0} 时出错" },
			{ "J2EE JMS8302", "浏览目标 {0} 时出错" },

			{ "J2EE JMS8303", "数组脱离 {0} 队列时出现 MessageException" },
			{ "J2EE JMS8304", "数组脱离 {0} 队列时出现 RouterException" },
			{ "J2EE JMS8309", "将消息发送到异常队列 {0} 时出错" },

			{ "J2EE JMS8400", "尝试添加已存在的作业, 这是非法的: {0}" },
			{ "J2EE JMS8401", "尝试对作业 {0} 变更不可变更的参数, 这是非法的" },
			{ "J2EE JMS8402", "尝试变更不存在的作业, 这是非法的: {0}" },
			{ "J2EE JMS8403", "尝试删除不存在的作业, 这是非法的: {0}" },

			{ "J2EE JMS8404", "管理员操作 {0} 失败。" },
			{ "J2EE JMS8405", "尝试将队列 {0} 用作已由作业 {2} 使用的 {1} 的消息来源, 这是非法的" },
			{ "J2EE JMS8406", "尝试对作业 {1} 使用已由作业 {2} 使用的订户名称 {0}, 这是非法的" },
			{ "J2EE JMS8407", "创建 JMS 目标 {0} 时出错" },

			{ "J2EE JMS8408", "OracleAS JMS Router 日志队列" },
			{ "J2EE JMS8424", "OracleAS JMS Router 内部存储" },

			{ "J2EE JMS8409", "无法暂停作业 {0}" },
			{ "J2EE JMS8410", "无法恢复作业 {0}" },

			{ "J2EE JMS8411", "必须为此提供方设置作业 {0} 的 sourceLogQueue" },
			{ "J2EE JMS8412", "必须为此提供方设置作业 {0} 的 targetLogQueue" },
			{ "J2EE JMS8413", "当为作业 {0} 设置了 useExceptionQueue 时, 还必须为此提供方设置 exceptionQueue" },
			{ "J2EE JMS8414", "注册 XMLConfigListener 时出错" },
			{ "J2EE JMS8420", "取消注册 XMLConfigListener 时出错" },
			{ "J2EE JMS8415", "写入 XMLConfigElement 时出错" },
			{ "J2EE JMS8416", "更新 JMS Router 配置时出错。将使用以前的配置。" },
			{ "J2EE JMS8417", "{0} 的值为空值" },

			{ "J2EE JMS8418", "JMS 目标 {0} 不存在" },
			{ "J2EE JMS8419", "删除 JMS 目标 {0} 时出错" },
			{ "J2EE JMS8421", "创建持久消息时出错" },
			{ "J2EE JMS8422", "从消息中检索配置时出错" },
			{ "J2EE JMS8423", "查找 EJB 定时器服务时出错" },
			{ "J2EE JMS8425", "持久类型 {0} 不受支持" },

			{ "J2EE JMS8500", "OracleAS JMS Router" },

			{ "J2EE JMS8507", "添加 JMS Router 作业。它将配置 JMS Router 作业, 动态更新 JMS Router, 然后更新 XML 文件。" },
			{ "J2EE JMS8508", "更改 JMS Router 作业的属性。此操作将动态更新 JMS Router, 并更新 XML 文件。如果未指定参数, 作业不会更改。" },
			{ "J2EE JMS8504", "挂起 JMS Router 作业的执行" },
			{ "J2EE JMS8506", "恢复 JMS Router 作业的执行" },
			{ "J2EE JMS8505", "将 JMS Router 作业的故障数重置为零" },
			{ "J2EE JMS8509", "删除 JMS Router 作业" },
			{ "J2EE JMS8510", "配置 JMS Router 的某些全局参数。只有当必须设置其中至少一个参数时, 才需要调用此例行程序。" },
			{ "J2EE JMS8514", " 仅限内部使用" },

			{ "J2EE JMS8530", "为此 JMS Router 作业指定的名称。" },
			{ "J2EE JMS8531", "用作消息源的目标的 JNDI 位置" },
			{ "J2EE JMS8532", "用于访问 messageSource 的连接工厂的 JNDI 位置" },
			{ "J2EE JMS8533", "用作消息传播目标的目标的 JNDI 位置" },
			{ "J2EE JMS8534", "用于访问 messageTarget 的连接工厂的 JNDI 位置" },
			{ "J2EE JMS8535", "用于源消息传送系统的 JMS Router 内部事件记录的队列的 JNDI 位置。" },
			{ "J2EE JMS8536", "用于目标消息传送系统的 JMS Router 内部事件记录的队列的 JNDI 位置。" },
			{ "J2EE JMS8537", "messageSource 的消息选择器。" },
			{ "J2EE JMS8538", "此参数代表长期订户在 messageSource 是主题时使用的名称。" },
			{ "J2EE JMS8539", "放置无法送达的消息的队列的 JNDI 位置。" },
			{ "J2EE JMS8540", "此参数代表在挂起此作业的执行之前 JMS Router 尝试为该作业传送消息的次数。" },
			{ "J2EE JMS8541", "如果消息源中不存在消息, 此参数代表在再次检查消息源之前等待的最短时间 (秒)。" },
			{ "J2EE JMS8542", "如果该值设置为“真”并且异常队列可用, 将在其中放置不可传送的消息。" },
			{ "J2EE JMS8543", "如果为“真”, 将在停用模式下添加该作业。" },
			{ "J2EE JMS8544", "如果为“真”并且路由器作业使用了长期订户, JMS Router 将尝试删除该长期订户。" },
			{ "J2EE JMS8545", "可能的最大并发出队操作数。" },
			{ "J2EE JMS8547", "此参数代表单个事务处理中要出队和入队的消息数。" },

			{ "J2EE JMS8548", "支持以下属性" },
			{ "J2EE JMS8513", "JMS Router 状态信息" },
			{ "J2EE JMS8515", "JMS Router 作业的状态" },
			{ "J2EE JMS8516", "JMS Router 作业的列表" },

			{ "J2EE JMS8600", "JMS Router 不支持 TopicConnectionFactories" },
			{ "J2EE JMS8601", "为不存在的订户调用了 JMS 取消订阅: {0}" },
			{ "J2EE JMS8602", "删除订户 {0} 时出错" },
			{ "J2EE JMS8603", "关闭 {1} 的 JMS {0} 时出错" },
			{ "J2EE JMS8604", "操作的 ConnectionFactory 类型错误: {0}" },
			{ "J2EE JMS8605", "操作 {1} 的目标类型 {0} 错误" },
			{ "J2EE JMS8606", "为连接工厂 {0} 创建连接时出错" },
			{ "J2EE JMS8607", "为连接工厂 {0} 创建 Session 时出错" },
			{ "J2EE JMS8608", "为连接工厂 {0} 创建 QueueBrowser 时出错" },
			{ "J2EE JMS8609", "为连接工厂 {0} 创建 MessageProducer 时出错" },
			{ "J2EE JMS8610", "为目标 {0} 创建 MessageConsumer 时出错" },
			{ "J2EE JMS8611", "将日志记录转换为 JMS 消息时出错: jobId = {1}" },
			{ "J2EE JMS8612", "将 JMS 消息转换为日志记录时出错: jobId = {1}" },
			{ "J2EE JMS8613", "无法获取 OracleASjms 会话" },
			{ "J2EE JMS8614", "目标的消息类型错误" },
			{ "J2EE JMS8619", "创建 JMS 消息时出错" },
			{ "J2EE JMS8615", "消息已入队到 {0}: {1}" },
			{ "J2EE JMS8616", "消息已入队到 OracleAS JMS 异常队列" },
			{ "J2EE JMS8617", "已使用选择器 --> {1} <-- 对主题 {2} 创建长期订户 {0}" },

			{ "J2EE JMS8700", "JMS Router 全局" },
			{ "J2EE JMS8701", "JMS Router 作业" },
			{ "J2EE JMS8702", "JMS Router 作业统计信息" },
			{ "J2EE JMS8703", "JMS Router 状态" },

			{ "J2EE JMS8705", "已配置作业的数目" },
			{ "J2EE JMS8720", "作业 {0} 的状态" },
			{ "J2EE JMS8721", "由作业 {0} 传播到目标队列的消息数目" },
			{ "J2EE JMS8722", "由作业 {0} 移动到异常队列的消息数目" },
			{ "J2EE JMS8723", "JMS Router 为作业 {0} 传送消息的失败次数" },
			{ "J2EE JMS8724", "如果此作业处于错误状态, 则为上一个错误发生的时间" },

			{ "J2EE JMS8800", "创建计划程序对象时出错" },
			{ "J2EE JMS8801", "查找计划程序时出错" },
			{ "J2EE JMS8802", "将通知 {0} 发送到计划程序时出错" },

			{ "J2EE JMS8900", "路由器引擎内部错误: {0}" },
			{ "J2EE JMS8901", "路由器无法访问作业 {1} 的 {0}" },
			{ "J2EE JMS8902", "路由器无法为作业 {0} 创建订户" },
			{ "J2EE JMS8903", "路由器在处理作业 {0} 时出错" },
			{ "J2EE JMS8904", "路由器在恢复作业 {0} 时出错" },
			{ "J2EE JMS8905", "无法为作业 {0} 写日志记录。" },
			{ "J2EE JMS8906", "无法读取日志记录。" },
			{ "J2EE JMS8907", "无法识别的日志记录类型: {0}。" },
			{ "J2EE JMS8908", "作业 {0} 不存在。" },
			{ "J2EE JMS8909", "无法继续已删除的作业 {0}。" },
			{ "J2EE JMS8910", "无法暂停作业 {0}。" },
			{ "J2EE JMS8911", "无法删除活动作业 {0}。" },
			{ "J2EE JMS8912", "无法为作业 {2} 删除 {1} 上的长期订户 {0}。" },
			{ "J2EE JMS8913", "无法为作业 {0} 清除发送日志记录。" },
			{ "J2EE JMS8914", "无法为作业 {0} 清理接收日志记录。" },
			{ "J2EE JMS8915", "路由器无法启动新的出队程序。" },
			{ "J2EE JMS8916", "为作业 {0} 回退事务处理时出错" },
			{ "J2EE JMS8917", "无法设置调度程序时间间隔。" },

			{ "J2EE JMS8918", "对于作业 {0}, 在发送端缺少日志记录" },
			{ "J2EE JMS8919", "对于作业 {0}, 在接收端缺少日志记录" },
			{ "J2EE JMS8920", "对于作业 {2}, 源 {1} 中缺少持久消息 ({0})。" },
			{ "J2EE JMS8921", "对于作业 {2}, 源 {1} 中缺少非持久性消息 ({0})。" },
			{ "J2EE JMS8922", "序列号 (deqseq={0} reqseq={1}) 对于作业 {2} 是意外的。" },
			{ "J2EE JMS8923", "序列号 (enqseq={0} reqseq={1}) 对于作业 {2} 是意外的。" },
			{ "J2EE JMS8924", "作业 {0} 的出队中遇到了错误消息。" },
			{ "J2EE JMS8925", "作业 {0} 的入队中遇到了错误消息。" },
			{ "J2EE JMS8926", "作业 {0} 的转换调出中某个消息失败。" },
			{ "J2EE JMS8927", "作业 {0} 路由某个消息时失败。" },
			{ "J2EE JMS8928", "没有为作业 {0} 指定异常队列。" },
			{ "J2EE JMS8929", "没有将作业 {0} 设置为使用异常队列。" },

			{ "J2EE JMS8930", "开始处理作业 {0}" },
			{ "J2EE JMS8931", "处理作业 {0} 失败" },
			{ "J2EE JMS8932", "处理作业 {0} 成功" },

			{ "J2EE JMS8933", "开始恢复作业 {0}" },
			{ "J2EE JMS8934", "恢复作业 {0} 成功" },

			{ "J2EE JMS8935", "作业 {0} 没有出队记录, 也没有入队记录" },
			{ "J2EE JMS8936", "作业 {0} 有初始出队记录, 但没有入队记录" },
			{ "J2EE JMS8937", "作业 {0} 的出队记录序列号为 {1}, 入队记录序列号为 {2}" },

			{ "J2EE JMS8938", "出队程序已收到 {0} 个消息, 其中作业 {3} 的请求 {2} 有 {1} 个异常队列消息" },
			{ "J2EE JMS8939", "出队程序正在向作业 {1} 的请求 {0} 所用入队程序发送消息包" },
			{ "J2EE JMS8940", "入队程序已处理完作业 {1} 的请求 {0}" },
			{ "J2EE JMS8941", "消息 {0} 已发送到作业 {2} 的请求 {1} 的异常队列" },

			{ "J2EE JMS8942", "入队程序已创建作业 {0} 的初始入队日志记录" },
			{ "J2EE JMS8943", "入队程序已清除作业 {0} 的入队日志记录" },
			{ "J2EE JMS8944", "入队程序即将开始处理作业 {1} 的请求 {0}" },
			{ "J2EE JMS8945", "入队程序已向作业 {1} 的目标目的地发送 {0} 个消息" },
			{ "J2EE JMS8946", "入队程序已处理完作业 {1} 的请求 {0}" },
			{ "J2EE JMS8947", "已使用选择器 --> {1} <-- 对作业 {3} 的主题 {2} 创建长期订户 {0}" },

			{ "J2EE JMS8948", "已从作业 {2} 的主题 {1} 中删除长期订户 {0}" },
			{ "J2EE JMS8949", "作业 {0} 未激活" },
			{ "J2EE JMS8950", "作业 {0} 处于停顿模式" },
			{ "J2EE JMS8951", "正在处理作业 {0}" },
			{ "J2EE JMS8952", "正在恢复作业 {0}" },
			{ "J2EE JMS8953", "轮询定时器对作业 {0} 尚未失效" },
			{ "J2EE JMS8954", "作业 {0} 已就绪, 可以进行处理" },
			{ "J2EE JMS8955", "恢复定时器对作业 {0} 尚未失效" },
			{ "J2EE JMS8956", "作业 {0} 已就绪, 可以进行恢复" }
		};
}
