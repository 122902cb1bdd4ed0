// 资讯正文页脚本：由 Java 调用 initNotice/initVote/initInverst/initActive/initSale/creatImagPanel/imgLoad/SetFontSize/Readed，
// 并通过 noticejs 对象回调 Java。
var gNotice = null, gUid = "", gImgs = [], gLoaded = [], gPreview = false;
function $(id) { return document.getElementById(id); }
function esc(s) { return s == null ? "" : String(s).replace(/&/g, "&amp;").replace(/</g, "&lt;").replace(/>/g, "&gt;"); }
function nid() { return gNotice ? String(gNotice.FNID || gNotice.FID || "") : ""; }
function btn(text, fn) { var b = document.createElement("button"); b.textContent = text; b.onclick = fn; $("actions").appendChild(b); return b; }
function showNotice(n) {
	gNotice = n;
	if (typeof n != "object" || n == null) { $("title").textContent = String(n); return; }
	$("title").textContent = n.FTitle || "";
	$("meta").textContent = [n.FSName || "", n.FPubName || n.FName || "", n.FPubTime || ""].join("  ");
	$("content").innerHTML = n.FContent || "";
	$("actions").innerHTML = "";
	if (n.FSpreadUrl) btn("查看链接", function () { noticejs.spreadredirect(nid(), n.FSpreadUrl); });
	if (n.FVideoUrl) btn("播放视频", function () { noticejs.playVideo(n.FVideoUrl); });
	if (n.FIsNeedReceipt) {
		btn("回执", function () { noticejs.submitreadback(nid()); });
		btn("回执列表", function () { noticejs.readbacklistredirect(); });
	}
	btn("顶", function () { noticejs.submitUpOrDown(1); });
	btn("踩", function () { noticejs.submitUpOrDown(2); });
	btn("查看评论", function () { noticejs.loadedmore(); });
}
// 网络错误时第一个参数是提示文字
function initNotice(n, x, uid, preview) {
	gUid = uid || "";
	gPreview = !!preview;
	showNotice(n);
	// 发布前预览：没有互动按钮，图片由 getImgById 取得
	if (preview) $("actions").innerHTML = "";
}
function itemsOf(n) {
	for (var k in n) { if (n[k] instanceof Array && n[k].length && typeof n[k][0] == "object" && k != "LImages") return n[k]; }
	return [];
}
function itemId(it) { return String(it.FID || it.FIID || it.FItemID || it.FOID || ""); }
function itemText(it) { return it.FName || it.FTitle || it.FContent || it.FText || itemId(it); }
function choiceList(n, multi) {
	var items = itemsOf(n), box = $("items");
	box.innerHTML = "";
	for (var i = 0; i < items.length; i++) {
		box.innerHTML += '<label><input type="' + (multi ? "checkbox" : "radio") + '" name="it" value="' + esc(itemId(items[i])) + '"/>' + esc(itemText(items[i])) + "</label><br/>";
	}
}
function checked() {
	var r = [], ins = document.getElementsByName("it");
	for (var i = 0; i < ins.length; i++) if (ins[i].checked) r.push(ins[i].value);
	return JSON.stringify(r);
}
function initVote(n, b) {
	showNotice(n); choiceList(n, true);
	btn("投票", function () { noticejs.submitvote(checked(), checked() == "[]" ? 1 : 0); });
}
function initInverst(n, b) {
	showNotice(n); choiceList(n, false);
	btn("提交调查", function () { noticejs.submitinverst(checked(), checked() == "[]" ? 1 : 0); });
}
function initActive(n, b) {
	showNotice(n);
	btn("报名", function () { noticejs.submitactive(); });
	btn("取消报名", function () { noticejs.cancelActive(); });
	btn("报名名单", function () { noticejs.sureListredire(); });
}
function initSale(n, b) {
	showNotice(n);
	if (n && n.FUrl) btn("去购买", function () { noticejs.saleredirect(n.FUrl); });
}
// 图片区：未加载的图片点一下由 Java 下载，已加载的点一下查看大图
// 商品（LSaleItems）排在正文图片之后，下标与 Java 端 imageList 一致，图片下写商品名；大图只看正文图片
function creatImagPanel(auto) {
	var n = (gNotice && gNotice.LImages) ? gNotice.LImages.length : 0;
	gImgs = (n ? gNotice.LImages : []).concat((gNotice && gNotice.LSaleItems) || []);
	var p = $("images"); p.innerHTML = ""; gLoaded = [];
	for (var i = 0; i < gImgs.length; i++) {
		var d = document.createElement("div");
		d.id = "img" + i; d.className = "img"; d.textContent = gImgs[i].FTagName || gImgs[i].FName || ("图片" + (i + 1));
		d.onclick = (function (k) { return function () { if (gPreview) noticejs.getImgById(k); else if (gLoaded[k]) { if (k < n) noticejs.lookImg(String(k)); } else noticejs.getimgbyid(String(k)); }; })(i);
		p.appendChild(d);
		if (i >= n) { var c = document.createElement("div"); c.textContent = gImgs[i].FName || ""; p.appendChild(c); }
	}
}
function imgLoad(i, url) {
	var d = $("img" + i); if (!d) return;
	if (url) { d.innerHTML = '<img src="' + url + '" style="max-width:100%"/>'; gLoaded[i] = true; }
	else { d.textContent = "点击加载图片"; }
}
function SetFontSize(s) { document.body.style.fontSize = s + "px"; }
function Readed() { $("actions").innerHTML = ""; var t = document.createElement("span"); t.textContent = "已回执"; $("actions").appendChild(t); }
